/*
 * Robolectric tests of the camera support code, run against a shadow camera manager that holds
 * camera "0". Each test builds the objects under test and drives them directly, or through idle()
 * to run queued main-thread work. It then checks results, errors and callback order.
 * RecordingSession replaces the capture session's setRepeatingRequest, so a test can see the
 * callback and handler it was given in the file-level calls list.
 */
package android.support.v4.media

import android.graphics.SurfaceTexture
import android.hardware.camera2.*
import android.hardware.camera2.CameraCaptureSession.*
import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.hardware.camera2.params.*
import android.os.*
import android.support.v4.media.session.j_2 as Task
import android.view.*
import androidx.lifecycle.MutableLiveData
import camera.*
import camera2.*
import cameracompat.*
import cameracore.*
import cameraimpl.*
import concurrent.*
import dispatch.*
import dualprocessing.*
import future.*
import java.util.concurrent.*
import mainthread.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadow.api.Shadow.newInstanceOf
import org.robolectric.shadows.*
import preview.*
import processing.*
import sessionconfig.*
import threading.*

private typealias Ses = CameraCaptureSession
/**
 * Shared by every test in the process; RecordingSession appends to it on each repeating request.
 */
private val calls = ArrayList<Any?>()

@Implements(CameraCaptureSessionImpl::class)
class RecordingSession {
  // Records the callback and then the handler, and returns the list size in place of a sequence
  // id.
  @Implementation fun setRepeatingRequest(r: CaptureRequest, c: CaptureCallback, h: Handler) = calls.run { add(c); add(h); size }
}

@RunWith(RobolectricTestRunner::class)
class CameraRolesTest {
  val ctx = RuntimeEnvironment.getApplication()
  val main = MainHandlers.mainHandler()
  val exec = CameraExecutor(main)
  val chars = ShadowCameraCharacteristics.newCameraCharacteristics()
  val cm = shadowOf(ctx.getSystemService(CameraManager::class.java)).apply { addCamera("0", chars) }
  val iae = IllegalArgumentException::class.java
  /**
   * Runs everything queued on the main looper, which is where both exec and main deliver work.
   */
  fun idle() = shadowOf(Looper.getMainLooper()).idle()
  /**
   * Builds eleven capture results: the first with key k unset, then one with k set to v(i) for
   * each i from 0 to 9. It applies f to j_2 of each and joins the outputs with no separator.
   */
  fun tab(k: String, v: (Int) -> Any = { it }, f: (j_2) -> Any) = (listOf(null) + (0..9)).joinToString("") {
    val r = ShadowCaptureResult.newCaptureResult()
    // The key is read by reflection from its static field in CaptureResult.
    if (it != null) shadowOf(r).set(CaptureResult::class.java.getField(k).get(null) as CaptureResult.Key<Any>, v(it))
    "${f(j_2(r))}"
  }

  @Test fun captureResultTables() {
    // Each space-separated group is one tab call: its first part comes from the unset key, and the
    // rest from values 0 to 9 in order.
    assertEquals("01232456000 01234520000 01234000000 12345671111 12334421111 123456789101 -10123456789", listOf(
      tab("CONTROL_AF_STATE") { it.getAfState().ordinal }, tab("CONTROL_AE_STATE") { it.getAeState().ordinal },
      tab("CONTROL_AWB_STATE") { it.getAwbState().ordinal }, tab("CONTROL_AE_MODE") { it.getAeModeCompat() },
      tab("CONTROL_AF_MODE") { it.getAfModeCompat() }, tab("CONTROL_AWB_MODE") { it.getAwbModeCompat() },
      tab("SENSOR_TIMESTAMP", { it.toLong() }) { it.getTimestamp() }).joinToString(" "))
  }

  @Test fun statePublishedOnChange() {
    val reg = CameraStateRegistry(); val sm = j_2(reg); val seen = ArrayList<PublicCameraState>()
    (sm.second as MutableLiveData<PublicCameraState>).observeForever { seen += it }
    // Publishes every internal state in declaration order; the expected string lists the type of
    // each state the observer received.
    InternalState.values().forEach { sm.publishCameraState(it, null) }
    assertEquals("5451423", seen.joinToString("") { "${it.type}" })
    val e = CameraStateError(1, null); sm.publishCameraState(InternalState.OPEN, e)
    // With registration 0 set to a closing state, the test expects the pending-open publish to
    // arrive with no error, even though e was passed.
    reg.registrations[0] = Registration(InternalState.CLOSING); sm.publishCameraState(InternalState.PENDING_OPEN, e)
    assertEquals(listOf(PublicCameraState(3, e), PublicCameraState(2, null)), seen.takeLast(2))
    // Publishes from another thread, then idles the main looper so that work posted there runs
    // before the last value is checked.
    Thread { sm.publishCameraState(InternalState.CLOSED, null) }.apply { start(); join() }; idle()
    assertEquals(PublicCameraState(5, null), seen.last())
  }

  @Test fun descriptorsOpenAndConfigure() {
    cm.addCamera("1", chars)
    // The ids are given out of order; the test expects a descriptor keyed by each id, sharing the
    // config held in d.second.
    val d = j_2(ctx, null, linkedSetOf("1", "0")); val ds = d.first as Map<String, CameraDescriptor>
    assertEquals(setOf("0", "1"), ds.keys)
    for ((id, c) in ds) assertTrue(c.cameraId == id && c.config === d.second)
    val m = ds["1"]!!.compat.manager; val st = m.second as ManagerCompatState
    assertTrue(st.handler === main && m.getCharacteristics("0") === chars)
    var got: Any? = null
    // The opened device arrives through exec, so it is seen only after idle().
    m.openCamera2("0", exec, object : CameraDevice.StateCallback() {
      override fun onOpened(c: CameraDevice) { got = c }
      override fun onDisconnected(c: CameraDevice) {}
      override fun onError(c: CameraDevice, e: Int) {}
    }); idle()
    val dc = j_2(got as CameraDevice, DeviceCompatParams(main)); val s = List(2) { Surface(SurfaceTexture(it)) }
    val outs = s.map { OutputConfigWrapper(OutputConfigImpl(it, if (it === s[0]) "p" else null)) }
    val scb = object : StateCallback() {
      override fun onConfigured(x: Ses) { got = x }
      override fun onConfigureFailed(x: Ses) {}
    }
    fun cfg(t: Int = 0, o: List<OutputConfigWrapper>? = outs, e: Executor? = exec, c: StateCallback? = scb,
      i: InputConfiguration? = null) = SessionConfigWrapper(SessionConfigImpl(t, o, e, c, i))
    dc.configureSession(cfg()); idle()
    // Besides a configured session, the test expects j_2.format(outs) to equal the surfaces in
    // output order.
    assertTrue(got is Ses && j_2.format(outs) == s)
    // A missing state callback must throw NullPointerException, while a missing output list or
    // executor, an input configuration, or session type 1 must throw IllegalArgumentException.
    assertThrows(NullPointerException::class.java) { dc.configureSession(cfg(c = null)) }
    for (c in listOf(cfg(o = null), cfg(e = null), cfg(i = InputConfiguration(1, 1, 35)), cfg(1)))
      assertThrows(iae) { dc.configureSession(c) }
    val ids = ArrayList<String>()
    val cb = object : CameraAvailabilityCallback {
      override fun onCameraAvailable(id: String) { ids += id }
      override fun onCameraUnavailable(id: String) {}
    }
    // callbackMap is keyed by callback, so registering twice leaves the single wrapper w.
    repeat(2) { m.addAvailabilityCallback(exec, cb) }; val w = st.callbackMap[cb]!!
    // After removal, calling the old wrapper with "3" must not reach cb, so ids holds only "2".
    cm.addCamera("2", chars); idle(); m.removeAvailabilityCallback(cb); w.onCameraAvailable("3"); idle()
    assertTrue(ids == listOf("2") && st.callbackMap.isEmpty())
  }

  @Test @org.robolectric.annotation.Config(shadows = [RecordingSession::class])
  fun sessionDispatchesCallbacks() {
    val got = ArrayList<Any>()
    val l = object : CaptureCallback() {
      override fun onCaptureProgressed(s: Ses, r: CaptureRequest, p: CaptureResult) { got += p }
      override fun onCaptureCompleted(s: Ses, r: CaptureRequest, t: TotalCaptureResult) { got += t }
      override fun onCaptureFailed(s: Ses, r: CaptureRequest, f: CaptureFailure) { got += f }
    }
    val q = ArrayList<Runnable>(); val ses = newInstanceOf(CameraCaptureSessionImpl::class.java)
    val sc = j_2(ses, SessionCompatParams(main)); val rq = newInstanceOf(CaptureRequest::class.java)
    // The executor only queues tasks into q, so nothing reaches l until each task is run.
    sc.setRepeatingRequest2(rq, { q += it }, l)
    // The session was handed a wrapper of l together with the main handler, not the executor.
    val w = calls[0] as ExecutorCaptureCallback; assertTrue(w.callback === l && calls[1] === main)
    val p = ShadowCaptureResult.newCaptureResult(); val t = ShadowTotalCaptureResult.newTotalCaptureResult()
    val f = CaptureFailure(rq, 0, false, 0, 0, null)
    w.onCaptureProgressed(ses, rq, p); w.onCaptureCompleted(ses, rq, t); w.onCaptureFailed(ses, rq, f)
    // Progress, completion and failure become tasks with case ids 0, 1 and 2, and each delivers
    // its own result to l.
    assertEquals(listOf(0, 1, 2), q.map { it.run(); (it as DispatchTask).caseId })
    assertEquals(listOf(p, t, f), got)
  }

  @Test fun imageReaderWrapsFrames() {
    var img: Any? = null; var args = arrayOf<Any?>()
    // One proxy plays reader, frame, frame info and listener. It returns fixed sizes and a fixed
    // timestamp, itself as frame info, and img for every other call. args keeps the arguments of
    // the last call that had any.
    val p = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImageReaderHandle::class.java,
      FrameProxy::class.java, FrameInfo::class.java, ImageAvailableListener::class.java)) { px, m, a ->
      args = a ?: args; mapOf("getWidth" to 4, "getHeight" to 3, "getTimestamp" to 9L, "getFrameInfo" to px)[m.name] ?: img
    }
    img = p
    val r = j_2(0, p, true); val f = r.acquireLatestImage()!!
    assertEquals("4 3 9", "${f.getWidth()} ${f.getHeight()} ${f.getFrameInfo().getTimestamp()}")
    assertThrows(NullPointerException::class.java) { r.acquireNextImage() }
    img = null; assertNull(r.acquireNextImage())
    // The reader registers itself as the proxy's listener, so args[0] is r.
    r.setOnImageAvailableListener(p as ImageAvailableListener, exec)
    (args[0] as ImageAvailableListener).onImageAvailable(p as ImageReaderHandle); assertSame(r, args[0])
  }

  @Test fun lensFacingAndCancel() {
    val b = j_2(0); b.addLensFacing(1); assertEquals(setOf(LensFacingFilter(1)), b.first)
    assertEquals("The specified lens facing is invalid.", assertThrows(iae) { b.addLensFacing(-1) }.message)
    // Scheduled a day ahead, so it can only end by cancellation.
    val pool = ScheduledThreadPoolExecutor(1); val fut = pool.schedule({}, 1, TimeUnit.DAYS)
    val flag = java.util.concurrent.atomic.AtomicBoolean(); val h = j_2(Task(fut, flag), 2)
    h.cancelPendingTask(); assertTrue(fut.isCancelled && flag.getAndSet(false))
    // The flag was reset by getAndSet, so a second cancel must not set it again.
    h.cancelPendingTask(); assertFalse(flag.get())
    pool.shutdownNow()
  }

  @Test fun rendererInitOnce() {
    val s = SurfaceProcessor(); val d = DualSurfaceProcessor(); val cfg = RenderConfig("HLG", 10); val m = mapOf(0 to 1)
    // Each processor is initialised twice through DispatchTask: kind 3 for the single processor
    // and kind 4 for the dual one.
    for ((p, r, k) in listOf(Triple(s, s.renderer, 3), Triple(d, d.renderer, 4))) repeat(2) {
      val c = Completer(); DispatchTask(p, cfg, m, c, k).run()
      assertTrue(r.config === cfg && r.options === m)
      // The first run settles its completer with null. The second fails with the
      // IllegalStateException from GlRenderer.init, and the renderer keeps the first config.
      if (it == 0) assertNull(c.future.get())
      else assertTrue(assertThrows(ExecutionException::class.java) { c.future.get() }.cause is IllegalStateException)
    }
  }

  @Test fun surfaceReleaseIdentity() {
    val v = TextureViewImpl(); val cb = Completer(); val s = Surface(SurfaceTexture(0))
    val fut = ResultFuture(); val req = PreviewSurfaceRequest(android.util.Size(1, 1))
    v.releaseCallback = cb; v.releaseFuture = fut; v.surfaceRequest = req
    // The first run completes the release callback, releases the surface and clears all three
    // fields.
    val t = DispatchTask(v, s, fut, req, 5); t.run()
    assertTrue(cb.future.isDone && !s.isValid && (v.releaseCallback ?: v.releaseFuture ?: v.surfaceRequest) == null)
    // These replacements are not the objects the task holds, so a second run must leave them in
    // place.
    v.releaseFuture = ResultFuture(); v.surfaceRequest = PreviewSurfaceRequest(req.resolution); t.run()
    assertTrue(v.releaseFuture != null && v.surfaceRequest != null)
  }
}
