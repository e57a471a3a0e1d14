/*
 * Holds a kind code and two untyped slots, first and second, whose meaning changes with the kind.
 * Each constructor fills the slots, and most methods cast them to the types their kind stored.
 * Roles include Camera2 capture results, camera managers, devices and sessions, image readers,
 * camera state live data and observer maps, a work operation's state and result, SQL argument
 * binding, view pager insets, font callbacks, load callbacks, and an int position map with a side
 * list. Callers must call only the methods that match the constructor they used; otherwise a cast
 * fails or a slot is misread. The observer map and the manager state's callback map are
 * synchronized on, and live data changes go through setOrPost so that they work from any thread.
 */
package android.support.v4.media

import ads.CommandAdapter
import android.content.Context
import android.graphics.Rect
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.params.SessionConfiguration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Size
import android.view.Surface
import android.view.View
import android.webkit.WebMessagePort
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.p1_2
import androidx.viewpager.widget.ViewPager
import androidx.work.Operation
import boundary.BoundaryProxies
import buffers.BufferUtil
import bytes.ByteSequence
import bytes.DataBuffer
import callbacks.FailureNotifier
import camera2.CameraAvailabilityCallback
import camera2.CameraConfigProvider
import camera2.CameraController
import camera2.CameraDescriptor
import camera2.DefaultCameraConfig
import camera2.DeviceStateCallbackWrapper
import camera2.ObserverHandle
import camera2.ObserverUpdateTask
import cameracompat.AvailabilityCallbackWrapper
import cameracompat.CameraAccessFailure
import cameracompat.CameraManagerCompatHolder
import cameracompat.DeviceCompatParams
import cameracompat.ExecutorCaptureCallback
import cameracompat.ExecutorSessionStateCallback
import cameracompat.ManagerCompatState
import cameracompat.SessionCompatParams
import cameracore.CameraInitException
import cameracore.CameraStateError
import cameracore.Diagnostics
import cameracore.ForwardingImageListener
import cameracore.FrameProxy
import cameracore.PublicCameraState
import cameracore.WrappedFrame
import cameraimpl.AeState
import cameraimpl.AfState
import cameraimpl.AwbState
import cameraimpl.CameraStateRegistry
import cameraimpl.CaptureResultData
import cameraimpl.ImageAvailableListener
import cameraimpl.ImageReaderHandle
import cameraimpl.InternalState
import cameraimpl.LensFacingFilter
import cameraimpl.ObservableState
import cameraimpl.ObserverWrapper
import cameraimpl.Registration
import cameraimpl.StateObserver
import cameraimpl.TagSet
import capture.TimestampCaptureResult
import com.bumptech.glide.load.data.DataFetcher.DataCallback
import com.facebook.applinks.b_2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.common.util.concurrent.ListenableFuture
import common.CommonUtils
import executors.ExecutorProvider
import fontrequest.FontRequestCallback
import fontresult.FontFetchResult
import futures.SettableResult
import imageinfo.CaptureResultImageInfo
import insets.InsetsListener
import insets.InsetsSnapshot
import insets.ViewInsetsHelper
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationHandler
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import json.JsonEscapes
import lists.ListFactory
import loading.CacheStrategy
import loading.CacheStrategyImpl
import loading.SourceFetchGenerator
import loadkeys.DataOrigin
import loadkeys.HeaderParser
import loadkeys.OrientationSource
import mainthread.MainHandlers
import modelloading.FetchData
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import pairs.ObjectPair
import pools.BytePool
import query.QueryStatement
import sessionconfig.OutputConfigWrapper
import sessionconfig.SessionConfigWrapper
import sqlite.StatementBinder
import tasks.ListenerRunnable
import threading.CameraExecutor

/**
 * One object plays one role chosen at construction: kind 0 a Messenger, 1 a capture result, 3 a
 * camera id map, 4 camera state live data, 5 an executor with a counter, 6 a capture session, 7 a
 * camera device, 8 a camera manager, 12 an observer map, 13 gradient colors, 19 an SQL string, 20
 * pager insets, 21 a web message port, 22 a work operation, and 25 quoted names from
 * quotedOptions.
 */
@Suppress("UNCHECKED_CAST")
open class j_2 : CaptureResultData, ImageReaderHandle, ObservableState, QueryStatement, InsetsListener, Operation,
    OnUserEarnedRewardListener, OrientationSource, DataCallback<Any> {

    /**
     * Selects which constructor's layout is held in first and second. After construction, only
     * equals, hashCode, toString and getOrientation branch on it; the other methods rely on the
     * caller to match it.
     */
    @JvmField
    var kind: Int = 0

    /**
     * Slot whose type depends on kind, such as the int position map used by the mapping methods,
     * the CameraManager of kind 8 or the camera id map of kind 3. ensureCapacity and
     * cancelPendingTask replace it.
     */
    @JvmField
    var first: Any? = null

    /**
     * Second slot, for example the CaptureResult of kind 1, the observer map of kind 12 or the
     * live state of kind 4. wrapImage and clearState set it to null.
     */
    @JvmField
    var second: Any? = null

    /**
     * The second argument is dropped, so first and second stay null.
     */
    constructor(kind: Int, ignored: Any?) {
        this.kind = kind
    }

    /**
     * General form used by the delegating constructors and by quotedOptions, which passes the
     * copied names as first and the encoded list as second.
     */
    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    constructor(port: WebMessagePort) {
        kind = 21
        first = port
    }

    /**
     * Takes the slot before the kind; the (second, first, kind) form below takes the slots in
     * reverse, so arguments must follow each form's order.
     */
    constructor(first: Any?, kind: Int) {
        this.kind = kind
        this.first = first
    }

    constructor(second: Any?, first: Any?, kind: Int) {
        this.kind = kind
        this.second = second
        this.first = first
    }

    /**
     * Also kind 21, but here the port is a boundary proxy built from the handler and kept in
     * second, while first stays null.
     */
    constructor(handler: InvocationHandler) {
        kind = 21
        second = BoundaryProxies.create(WebMessagePortBoundaryInterface::class.java, handler) as WebMessagePortBoundaryInterface
    }

    /**
     * The counter in second starts at zero.
     */
    constructor(executor: CameraExecutor) {
        kind = 5
        first = executor
        second = AtomicInteger(0)
    }

    constructor(session: CameraCaptureSession, params: SessionCompatParams?) {
        kind = 6
        first = session
        second = params
    }

    constructor(device: CameraDevice, params: DeviceCompatParams?) {
        kind = 7
        first = device
        second = params
    }

    /**
     * publishCameraState reads the registry in first to choose between the two PENDING_OPEN
     * results. The live data in second is created here and seeded through setOrPost.
     */
    constructor(registry: CameraStateRegistry?) {
        kind = 4
        first = registry
        val liveState = MutableLiveData<Any?>()
        second = liveState
        // Seeding with state 5 matches what publishCameraState produces for CLOSED and
        // RELEASED, so a first such transition is not published twice.
        setOrPost(liveState, PublicCameraState(5, null))
    }

    constructor(context: Context, state: ManagerCompatState?) {
        kind = 8
        // first holds the system CameraManager used by getCharacteristics, openCamera2 and the
        // availability-callback methods; second holds the state that supplies the handler and the
        // callback map.
        first = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager?
        second = state
    }

    /**
     * Kind 19 with no bind arguments, so bindTo binds nothing and getSql returns the given text.
     */
    constructor(sql: String?) : this(19, sql, null)

    /**
     * Kind 1 pairs the result with TagSet.EMPTY, which getTagSet returns.
     */
    constructor(result: CaptureResult?) : this(1, TagSet.EMPTY, result)

    /**
     * Delegates with a new DefaultCameraConfig, so every descriptor built here shares that config.
     */
    @Throws(CameraInitException::class)
    constructor(context: Context, managerCompat: CameraManagerCompatHolder?, cameraIds: LinkedHashSet<*>) :
        this(context, DefaultCameraConfig(), managerCompat, cameraIds)

    @Throws(CameraInitException::class)
    constructor(
        context: Context,
        config: DefaultCameraConfig?,
        managerCompat: CameraManagerCompatHolder?,
        cameraIds: LinkedHashSet<*>
    ) {
        kind = 3
        first = HashMap<Any?, Any?>()
        second = config
        var compat = managerCompat
        // A null or non-holder argument is replaced by a holder created on the main handler, so
        // the descriptors always receive a holder.
        if (compat !is CameraManagerCompatHolder) {
            compat = CameraManagerCompatHolder.create(context, MainHandlers.mainHandler())
        }
        // Each id becomes a map key with its own CameraDescriptor, and all descriptors share the
        // same compat holder and config. Ids come from a set, so no key is written twice.
        for (cameraId in cameraIds as LinkedHashSet<String>) {
            (first as MutableMap<Any?, Any?>).put(
                cameraId,
                CameraDescriptor(context, cameraId, compat, second as CameraConfigProvider?)
            )
        }
    }

    /**
     * Colors and offsets are read in pairs by index, so offsets needs at least as many entries as
     * colors. Each color is unboxed to Int and each offset to Float.
     */
    constructor(colors: ArrayList<*>, offsets: ArrayList<*>) {
        kind = 13
        val size = colors.size
        first = IntArray(size)
        second = FloatArray(size)
        for (index in 0 until size) {
            (first as IntArray)[index] = colors[index] as Int
            (second as FloatArray)[index] = offsets[index] as Float
        }
    }

    /**
     * Two colors get offsets 0 and 1, which places them at the start and the end.
     */
    constructor(startColor: Int, endColor: Int) {
        kind = 13
        first = intArrayOf(startColor, endColor)
        second = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Three colors sit at offsets 0, 0.5 and 1, so the center color falls at the midpoint.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        kind = 13
        first = intArrayOf(startColor, centerColor, endColor)
        second = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    /**
     * Kind 12 gets live data and an observer map. Kind 22 gets live data plus a settable result
     * and starts in IN_PROGRESS. Any other kind gets an empty set, which addLensFacing fills.
     */
    constructor(kind: Int) {
        this.kind = kind
        if (kind != 12) {
            if (kind != 22) {
                first = LinkedHashSet<Any?>()
            } else {
                first = MutableLiveData<Any?>()
                second = SettableResult()
                // Runs only after both slots exist, because handleWorkState casts first to live
                // data.
                handleWorkState(Operation.IN_PROGRESS)
            }
        } else {
            first = MutableLiveData<Any?>()
            second = HashMap<Any?, Any?>()
        }
    }

    /**
     * The Rect in first is scratch space that every onApplyWindowInsets call overwrites before
     * use.
     */
    constructor(viewPager: ViewPager?) {
        kind = 20
        second = viewPager
        first = Rect()
    }

    constructor(camera: CameraController?) {
        kind = 2
        second = camera
        first = null
    }

    /**
     * The int is ignored, so this behaves exactly like the one-argument form.
     */
    constructor(camera: CameraController?, ignored: Int) : this(camera)

    /**
     * The binder is wrapped in the Messenger that sendMessage uses; the extras are only stored.
     */
    constructor(binder: IBinder?, extras: Bundle?) {
        kind = 0
        first = Messenger(binder)
        second = extras
    }

    // Kind 24 behaves as a pair of first and second.
    override fun equals(other: Any?): Boolean {
        when (kind) {
            24 -> {
                var result = false
                if (other is ObjectPair) {
                    val otherFirst = other.first
                    // Matches by identity or equals, so null on both sides counts as equal, while
                    // null on only one side does not.
                    if (otherFirst === first || otherFirst != null && otherFirst == first) {
                        val otherSecond = other.second
                        if (otherSecond === second || otherSecond != null && otherSecond == second) {
                            result = true
                        }
                    }
                }
                return result
            }
            else -> return super.equals(other)
        }
    }

    override fun hashCode(): Int {
        when (kind) {
            24 -> {
                // Null components hash as 0, and the two hashes are combined with xor. For
                // example, hashes 6 and 3 give 5, and swapping first and second gives the same
                // value.
                val hashFirst = first?.hashCode() ?: 0
                return hashFirst xor (second?.hashCode() ?: 0)
            }
            else -> return super.hashCode()
        }
    }

    override fun toString(): String {
        when (kind) {
            // Prints both components separated by a space, for example Pair{a b}.
            24 -> return "Pair{" + first + " " + second + "}"
            else -> return super.toString()
        }
    }

    override fun getAfState(): AfState {
        // Reads the CaptureResult stored in second; a missing key gives UNKNOWN before any mapping
        // happens.
        val afState = (second as CaptureResult).get(CaptureResult.CONTROL_AF_STATE)
        val unknown = AfState.UNKNOWN
        if (afState == null) {
            return unknown
        }
        // Passive and active scans both report SCANNING. Unknown values are logged and
        // become UNKNOWN instead of throwing.
        return when (afState) {
            CaptureResult.CONTROL_AF_STATE_INACTIVE -> AfState.INACTIVE
            CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN, CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN -> AfState.SCANNING
            CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED -> AfState.PASSIVE_FOCUSED
            CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED -> AfState.LOCKED_FOCUSED
            CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED -> AfState.LOCKED_NOT_FOCUSED
            CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED -> AfState.PASSIVE_NOT_FOCUSED
            else -> {
                b_2.f("C2CameraCaptureResult", "Undefined af state: $afState")
                unknown
            }
        }
    }

    override fun onLoadFailed(exception: Exception) {
        val generator = second as SourceFetchGenerator
        val fetchData = first as FetchData
        val current = generator.loadData
        // Acts only while the generator's loadData is still this same FetchData, so a failure from
        // a load that has since been replaced is dropped.
        if (current != null && current === fetchData) {
            val fetcher = fetchData.fetcher
            generator.callback.onDataFetcherFailed(generator.originalKey, exception, fetcher, fetcher.getDataSource())
        }
    }

    override fun getTimestamp(): Long {
        // A result without a sensor timestamp yields -1 instead of a time.
        val timestamp = (second as CaptureResult).get(CaptureResult.SENSOR_TIMESTAMP) ?: return -1L
        return timestamp
    }

    /**
     * The acquired frame goes through wrapImage, which returns null when the reader has no image.
     */
    override fun acquireLatestImage(): FrameProxy? {
        return wrapImage((first as ImageReaderHandle).acquireLatestImage())
    }

    override fun getAwbState(): AwbState {
        val awbState = (second as CaptureResult).get(CaptureResult.CONTROL_AWB_STATE)
        val unknown = AwbState.UNKNOWN
        if (awbState == null) {
            return unknown
        }
        return when (awbState) {
            CaptureResult.CONTROL_AWB_STATE_INACTIVE -> AwbState.INACTIVE
            // SEARCHING from the framework is reported as METERING.
            CaptureResult.CONTROL_AWB_STATE_SEARCHING -> AwbState.METERING
            CaptureResult.CONTROL_AWB_STATE_CONVERGED -> AwbState.CONVERGED
            CaptureResult.CONTROL_AWB_STATE_LOCKED -> AwbState.LOCKED
            else -> {
                b_2.f("C2CameraCaptureResult", "Undefined awb state: $awbState")
                unknown
            }
        }
    }

    override fun getSurface(): Surface? {
        return (first as ImageReaderHandle).getSurface()
    }

    override fun acquireNextImage(): FrameProxy? {
        return wrapImage((first as ImageReaderHandle).acquireNextImage())
    }

    override fun getWidth(): Int {
        return (first as ImageReaderHandle).getWidth()
    }

    override fun getTagSet(): TagSet {
        return first as TagSet
    }

    override fun addObserver(executor: Executor, observer: StateObserver) {
        val observers = second as MutableMap<Any?, Any?>
        synchronized(observers) {
            // Registering the same observer again replaces its wrapper, and the old wrapper is
            // marked inactive first.
            val previous = observers.get(observer) as ObserverWrapper?
            if (previous != null) {
                previous.active.set(false)
            }
            val wrapper = ObserverWrapper(executor, observer)
            observers.put(observer, wrapper)
            // The task receives both the replaced wrapper, which is null on a first registration,
            // and the new one. It runs on the default executor, not on the caller's thread.
            ExecutorProvider.defaultExecutor().execute(ObserverUpdateTask(this, previous, wrapper, 4))
        }
    }

    override fun removeObserver(observer: ObserverHandle) {
        val observers = second as MutableMap<Any?, Any?>
        synchronized(observers) {
            // Removing an observer that is not registered does nothing. A wrapper that is found is
            // marked inactive before its removal task is scheduled.
            val wrapper = observers.remove(observer) as ObserverWrapper?
            if (wrapper != null) {
                wrapper.active.set(false)
                ExecutorProvider.defaultExecutor().execute(ListenerRunnable(22, this, wrapper))
            }
        }
    }

    override fun getMaxImages(): Int {
        return (first as ImageReaderHandle).getMaxImages()
    }

    override fun getImageFormat(): Int {
        return (first as ImageReaderHandle).getImageFormat()
    }

    override fun clearOnImageAvailableListener() {
        (first as ImageReaderHandle).clearOnImageAvailableListener()
    }

    override fun getAeState(): AeState {
        val aeState = (second as CaptureResult).get(CaptureResult.CONTROL_AE_STATE)
        val unknown = AeState.UNKNOWN
        if (aeState == null) {
            return unknown
        }
        // Precapture is reported as SEARCHING too.
        return when (aeState) {
            CaptureResult.CONTROL_AE_STATE_INACTIVE -> AeState.INACTIVE
            CaptureResult.CONTROL_AE_STATE_SEARCHING -> AeState.SEARCHING
            CaptureResult.CONTROL_AE_STATE_CONVERGED -> AeState.CONVERGED
            CaptureResult.CONTROL_AE_STATE_LOCKED -> AeState.LOCKED
            CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED -> AeState.FLASH_REQUIRED
            CaptureResult.CONTROL_AE_STATE_PRECAPTURE -> AeState.SEARCHING
            else -> {
                b_2.f("C2CameraCaptureResult", "Undefined ae state: $aeState")
                unknown
            }
        }
    }

    override fun getSql(): String? {
        return first as String?
    }

    override fun onApplyWindowInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        val applied = ViewInsetsHelper.onApplyInsets(view, insets)
        // When the insets are already consumed, the children are not visited and the result comes
        // back unchanged.
        if (applied.impl.isConsumed()) {
            return applied
        }
        // The Rect starts from the pager's own insets, so each side can only shrink while the
        // children are visited.
        val rect = first as Rect
        rect.left = applied.getLeft()
        rect.top = applied.getTop()
        rect.right = applied.getRight()
        rect.bottom = applied.getBottom()
        val childCount = (second as ViewPager).childCount
        // Each child receives the same applied insets, and each side keeps the smallest value any
        // child returns. With top 40 and children returning 40 and 0, top becomes 0.
        for (index in 0 until childCount) {
            val childInsets = ViewInsetsHelper.dispatchInsets((second as ViewPager).getChildAt(index), applied)
            rect.left = Math.min(childInsets.getLeft(), rect.left)
            rect.top = Math.min(childInsets.getTop(), rect.top)
            rect.right = Math.min(childInsets.getRight(), rect.right)
            rect.bottom = Math.min(childInsets.getBottom(), rect.bottom)
        }
        return applied.replaceInsets(rect.left, rect.top, rect.right, rect.bottom)
    }

    override fun getHeight(): Int {
        return (first as ImageReaderHandle).getHeight()
    }

    companion object {

        // Quotes each name as a JSON string and reads it back as bytes.
        @JvmStatic
        fun quotedOptions(vararg names: String): j_2 {
            try {
                val encoded = arrayOfNulls<ByteSequence>(names.size)
                val buffer = DataBuffer()
                for (index in names.indices) {
                    val name = names[index]
                    // Characters below 0x80 use the replacement table, where a null entry means no
                    // escape. U+2028 and U+2029 are escaped explicitly, and every other character
                    // is copied as it is.
                    val replacements = JsonEscapes.replacementChars
                    buffer.writeByte(34)
                    val length = name.length
                    // last marks the start of the run not yet written, so unescaped text is
                    // written in whole runs between escapes. For x, U+2028, y, the writes are x,
                    // then the escape, then y.
                    var last = 0
                    for (position in 0 until length) {
                        val ch = name[position]
                        val replacement: String?
                        if (ch < '\u0080') {
                            replacement = replacements[ch.code]
                            if (replacement == null) {
                                continue
                            }
                        } else if (ch == '\u2028') {
                            replacement = "\\u2028"
                        } else {
                            if (ch != '\u2029') {
                                continue
                            }
                            replacement = "\\u2029"
                        }
                        if (last < position) {
                            buffer.writeUtf8Range(last, position, name)
                        }
                        buffer.writeUtf8(replacement)
                        last = position + 1
                    }
                    if (last < length) {
                        buffer.writeUtf8Range(last, length, name)
                    }
                    buffer.writeByte(34)
                    // One byte is read off before the rest is taken, so the stored sequence is one
                    // byte shorter than the written text, and reading buffer.size bytes drains the
                    // buffer for the next name.
                    buffer.readByte()
                    encoded[index] = buffer.readBytes(buffer.size)
                }
                val copy = names.clone()
                return j_2(25, copy, ListFactory.of(*encoded))
            } catch (e: IOException) {
                throw AssertionError(e)
            }
        }

        @JvmStatic
        fun format(outputs: List<*>): ArrayList<Surface> {
            val surfaces = ArrayList<Surface>(outputs.size)
            for (output in outputs as List<OutputConfigWrapper>) {
                surfaces.add(output.impl.getSurface())
            }
            return surfaces
        }

        @JvmStatic
        fun notifyImageAvailable(reader: j_2, listener: ImageAvailableListener) {
            // The listener receives this wrapper as the reader, not the underlying handle.
            listener.onImageAvailable(reader)
        }

        @JvmStatic
        fun validateSessionConfig(device: CameraDevice, config: SessionConfigWrapper) {
            val impl = config.impl
            // A null state callback fails here through requireNonNull. Missing outputs and a
            // missing executor are checked next, all before any session is created.
            Objects.requireNonNull(impl.getStateCallback())
            val outputs = impl.getOutputConfigurations()
            if (outputs == null) {
                throw IllegalArgumentException("Invalid output configurations")
            }
            if (impl.getExecutor() == null) {
                throw IllegalArgumentException("Invalid executor")
            }
            val id = device.id
            for (output in outputs as List<OutputConfigWrapper>) {
                val physicalCameraId: String? = output.impl.getPhysicalCameraId()
                // A non-empty physical camera id is only reported through b_2.w, and the output is
                // still used.
                if (physicalCameraId != null && !physicalCameraId.isEmpty()) {
                    b_2.w(
                        "CameraDeviceCompat",
                        CommonUtils.concat(
                            "Camera ",
                            id,
                            ": Camera doesn't support physicalCameraId ",
                            physicalCameraId,
                            ". Ignoring."
                        )
                    )
                }
            }
        }
    }

    fun ensureCapacity(position: Int) {
        val mappings = first as IntArray?
        if (mappings == null) {
            // With no array yet, the size is at least 11. For position 3, the size is max(3, 10) +
            // 1 = 11, with every entry set to -1.
            val created = IntArray(Math.max(position, 10) + 1)
            first = created
            Arrays.fill(created, -1)
        } else if (position >= mappings.size) {
            var newSize = mappings.size
            // Doubles until the position fits. For size 11 and position 30, the size goes to 22,
            // then to 44.
            while (newSize <= position) {
                newSize *= 2
            }
            val grown = IntArray(newSize)
            first = grown
            System.arraycopy(mappings, 0, grown, 0, mappings.size)
            // Only the new tail is filled with -1, so the copied entries keep their values.
            Arrays.fill(grown, mappings.size, grown.size, -1)
        }
    }

    fun getAeModeCompat(): Int {
        // An absent key or an unlisted mode returns 1, and each known mode maps to its own code
        // from 2 to 7.
        val aeMode = (second as CaptureResult).get(CaptureResult.CONTROL_AE_MODE) ?: return 1
        return when (aeMode) {
            CaptureResult.CONTROL_AE_MODE_OFF -> 2
            CaptureResult.CONTROL_AE_MODE_ON -> 3
            CaptureResult.CONTROL_AE_MODE_ON_AUTO_FLASH -> 4
            CaptureResult.CONTROL_AE_MODE_ON_ALWAYS_FLASH -> 5
            CaptureResult.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE -> 6
            // External flash is only mapped on SDK 28 and above; older versions fall back
            // to 1.
            CaptureResult.CONTROL_AE_MODE_ON_EXTERNAL_FLASH -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) 7 else 1
            else -> 1
        }
    }

    fun getAfModeCompat(): Int {
        // OFF and EDOF share 2, AUTO and MACRO share 3, and both continuous modes share 4. An
        // absent key or an unlisted mode gives 1, and an unlisted mode is also passed to b_2.f.
        val afMode = (second as CaptureResult).get(CaptureResult.CONTROL_AF_MODE) ?: return 1
        return when (afMode) {
            CaptureResult.CONTROL_AF_MODE_OFF -> 2
            CaptureResult.CONTROL_AF_MODE_AUTO, CaptureResult.CONTROL_AF_MODE_MACRO -> 3
            CaptureResult.CONTROL_AF_MODE_CONTINUOUS_VIDEO, CaptureResult.CONTROL_AF_MODE_CONTINUOUS_PICTURE -> 4
            CaptureResult.CONTROL_AF_MODE_EDOF -> 2
            else -> {
                b_2.f("C2CameraCaptureResult", "Undefined af mode: $afMode")
                1
            }
        }
    }

    fun getAwbModeCompat(): Int {
        // The modes from OFF to SHADE map in order to 2 through 10; an absent key or any other
        // value gives 1.
        val awbMode = (second as CaptureResult).get(CaptureResult.CONTROL_AWB_MODE) ?: return 1
        return when (awbMode) {
            CaptureResult.CONTROL_AWB_MODE_OFF -> 2
            CaptureResult.CONTROL_AWB_MODE_AUTO -> 3
            CaptureResult.CONTROL_AWB_MODE_INCANDESCENT -> 4
            CaptureResult.CONTROL_AWB_MODE_FLUORESCENT -> 5
            CaptureResult.CONTROL_AWB_MODE_WARM_FLUORESCENT -> 6
            CaptureResult.CONTROL_AWB_MODE_DAYLIGHT -> 7
            CaptureResult.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT -> 8
            CaptureResult.CONTROL_AWB_MODE_TWILIGHT -> 9
            CaptureResult.CONTROL_AWB_MODE_SHADE -> 10
            else -> 1
        }
    }

    @Throws(CameraAccessFailure::class)
    open fun getCharacteristics(cameraId: String): CameraCharacteristics {
        try {
            return (first as CameraManager).getCameraCharacteristics(cameraId)
        } catch (e: CameraAccessException) {
            // A camera access failure is rethrown through CameraAccessFailure.from; other
            // exceptions pass through unchanged.
            throw CameraAccessFailure.from(e)
        }
    }

    @Throws(CameraAccessFailure::class)
    open fun getPhysicalCameraIds(): Set<*> {
        // Returns an empty set for every camera.
        return Collections.emptySet<Any>()
    }

    // Clears mappings from the given position on and returns the end of the cleared range.
    fun removeMappingsFrom(position: Int): Int {
        // Without a map, or with position past its end, nothing is cleared and -1 is returned.
        val mappings = first as IntArray? ?: return -1
        if (position >= mappings.size) {
            return -1
        }
        var nextPosition = -1
        val items = second as MutableList<p1_2>?
        if (items != null) {
            // The item whose a equals position is searched for from the end, so at most one such
            // item is removed.
            var exact: p1_2? = null
            for (index in items.size - 1 downTo 0) {
                val item = items[index]
                if (item.a == position) {
                    exact = item
                    break
                }
            }
            if (exact != null) {
                items.remove(exact)
            }
            // Next, the first remaining item in list order whose a is at or past position is
            // removed, and its a bounds the cleared range.
            val size = items.size
            var index = 0
            while (index < size) {
                if (items[index].a >= position) {
                    break
                }
                index++
            }
            if (index >= size) {
                index = -1
            }
            if (index != -1) {
                val item = items[index]
                items.removeAt(index)
                nextPosition = item.a
            }
        }
        // When no such item exists, every entry from position to the end is cleared and the array
        // length is returned.
        if (nextPosition == -1) {
            val current = first as IntArray
            Arrays.fill(current, position, current.size, -1)
            return current.size
        }
        val current = first as IntArray
        // The item may sit past the array end after an insert; the clearing stops at the end.
        nextPosition = Math.min(nextPosition + 1, current.size)
        // For length 20, position 5 and items with a values 8, 5 and 12, the 5 is removed, then 8
        // is found and removed, entries 5 through 8 become -1, and 9 is returned.
        Arrays.fill(current, position, nextPosition, -1)
        return nextPosition
    }

    fun insertGap(position: Int, count: Int) {
        val mappings = first as IntArray?
        if (mappings != null && position < mappings.size) {
            val end = position + count
            // After growing to cover end, the array is longer than end, so the shift below copies
            // at least one entry.
            ensureCapacity(end)
            val current = first as IntArray
            // With length 11, position 2 and count 3, entries 2 through 7 move to 5 through 10,
            // the last three old entries drop off, and entries 2 through 4 become -1.
            System.arraycopy(current, position, current, end, current.size - position - count)
            Arrays.fill(current, position, end, -1)
            val items = second as MutableList<p1_2>?
            if (items != null) {
                // Items at or after position move up by count; earlier items keep their a.
                for (index in items.size - 1 downTo 0) {
                    val item = items[index]
                    val itemPosition = item.a
                    if (itemPosition >= position) {
                        item.a = itemPosition + count
                    }
                }
            }
        }
    }

    fun removeRange(position: Int, count: Int) {
        val mappings = first as IntArray?
        if (mappings != null && position < mappings.size) {
            val end = position + count
            ensureCapacity(end)
            val current = first as IntArray
            // With length 11, position 2 and count 3, entries 5 through 10 move down to 2 through
            // 7, and the freed tail, 8 through 10, becomes -1.
            System.arraycopy(current, end, current, position, current.size - position - count)
            Arrays.fill(current, current.size - count, current.size, -1)
            val items = second as MutableList<p1_2>?
            if (items != null) {
                // Iterating from the end lets removeAt run without skipping items. Items inside
                // the removed range are dropped, and later items move down by count.
                for (index in items.size - 1 downTo 0) {
                    val item = items[index]
                    val itemPosition = item.a
                    if (itemPosition >= position) {
                        if (itemPosition < end) {
                            items.removeAt(index)
                        } else {
                            item.a = itemPosition - count
                        }
                    }
                }
            }
        }
    }

    fun postEvent(event: FontFetchResult) {
        val status = event.status
        // Status 0 posts the success task with the typeface result; any other status posts the
        // failure notifier with that status. Both are posted to the Handler in second, so the
        // callback runs on that handler's thread.
        if (status == 0) {
            val callback = first as FontRequestCallback?
            (second as Handler).post(TypefaceResultTask(this, callback, event.result, 1))
        } else {
            val callback = first as FontRequestCallback?
            (second as Handler).post(FailureNotifier(this, callback, status))
        }
    }

    @Throws(CameraAccessFailure::class)
    open fun openCamera2(
        cameraId: String,
        executor: CameraExecutor,
        callback: CameraDevice.StateCallback
    ) {
        // The callback is wrapped so its events run on the given executor, while the manager
        // delivers them to the wrapper on the state's handler.
        val wrapper = DeviceStateCallbackWrapper(executor, callback)
        val state = second as ManagerCompatState
        try {
            (first as CameraManager).openCamera(cameraId, wrapper, state.handler)
        } catch (e: CameraAccessException) {
            throw CameraAccessFailure(e)
        }
    }

    open fun addAvailabilityCallback(executor: CameraExecutor, availabilityCallback: CameraAvailabilityCallback) {
        val state = second as ManagerCompatState
        // Keeps one wrapper per callback, so a repeat registration reuses the stored wrapper. The
        // manager registration happens after the lock is released.
        val wrapper = synchronized(state.callbackMap) {
            var existing = state.callbackMap.get(availabilityCallback) as AvailabilityCallbackWrapper?
            if (existing == null) {
                existing = AvailabilityCallbackWrapper(executor, availabilityCallback)
                state.callbackMap.put(availabilityCallback, existing)
            }
            existing
        }
        (first as CameraManager).registerAvailabilityCallback(wrapper, state.handler)
    }

    fun addLensFacing(lensFacing: Int) {
        // A value of -1 fails checkArgument; any other value is added as a LensFacingFilter to the
        // set created by the kind constructor.
        Diagnostics.checkArgument("The specified lens facing is invalid.", lensFacing != -1)
        (first as LinkedHashSet<Any?>).add(LensFacingFilter(lensFacing))
    }

    @Throws(RemoteException::class)
    fun sendMessage(what: Int, data: Bundle?, replyTo: Messenger?) {
        // The message comes from the shared pool and carries arg1 of 1, the bundle and the reply
        // messenger. It is sent through the Messenger built from the binder.
        val message = Message.obtain()
        message.what = what
        message.arg1 = 1
        message.setData(data)
        message.replyTo = replyTo
        (first as Messenger).send(message)
    }

    @Throws(CameraAccessException::class)
    open fun setRepeatingRequest2(
        request: CaptureRequest,
        executor: Executor,
        listener: CameraCaptureSession.CaptureCallback
    ): Int {
        // The listener is wrapped to run on the executor. The returned int is the session's
        // sequence id for this repeating request.
        val wrapper = ExecutorCaptureCallback(executor, listener)
        val params = second as SessionCompatParams
        return (first as CameraCaptureSession).setRepeatingRequest(request, wrapper, params.handler)
    }

    /**
     * Every state goes to the live data. SUCCESS completes the result, FAILURE fails it with its
     * cause, and any other state leaves it pending.
     */
    fun handleWorkState(state: Operation.State) {
        setOrPost(first as MutableLiveData<Any?>, state)
        if (state is Operation.State.SUCCESS) {
            (second as SettableResult).set(state)
        } else if (state is Operation.State.FAILURE) {
            val failure = state.throwable
            (second as SettableResult).setFailure(failure)
        }
    }

    /** Sets the value at once on the main thread and posts it from any other thread. */
    private fun setOrPost(liveData: MutableLiveData<Any?>, value: Any?) {
        if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = value else liveData.postValue(value)
    }

    /**
     * Returns the live data from the kind 22 constructor, which handleWorkState updates.
     */
    override fun getState(): LiveData<Operation.State> = first as LiveData<Operation.State>

    override fun getResult(): ListenableFuture<Operation.State.SUCCESS> = second as ListenableFuture<Operation.State.SUCCESS>

    open fun removeAvailabilityCallback(availabilityCallback: CameraAvailabilityCallback?) {
        val wrapper: AvailabilityCallbackWrapper?
        if (availabilityCallback != null) {
            val state = second as ManagerCompatState
            wrapper = synchronized(state.callbackMap) {
                state.callbackMap.remove(availabilityCallback) as AvailabilityCallbackWrapper?
            }
        } else {
            wrapper = null
        }
        if (wrapper != null) {
            wrapper.disable()
        }
        (first as CameraManager).unregisterAvailabilityCallback(wrapper)
    }

    fun publishCameraState(internalState: InternalState, error: CameraStateError?) {
        val newState: PublicCameraState
        // For PENDING_OPEN the published state depends on other registered cameras; the other
        // states map directly and carry the error.
        when (internalState) {
            InternalState.CLOSED, InternalState.RELEASED -> newState = PublicCameraState(5, error)
            InternalState.CLOSING, InternalState.RELEASING -> newState = PublicCameraState(4, error)
            InternalState.PENDING_OPEN -> {
                val registry = first as CameraStateRegistry
                // State 2 while any registered camera is closing, otherwise state 1.
                val anyClosing = synchronized(registry.lock) {
                    // The scan holds the registry's lock and stops at the first CLOSING
                    // registration.
                    var found = false
                    val iterator = registry.registrations.entries.iterator()
                    while (!found && iterator.hasNext()) {
                        found = (iterator.next().value as Registration).state == InternalState.CLOSING
                    }
                    found
                }
                newState = if (anyClosing) PublicCameraState(2, null) else PublicCameraState(1, null)
            }
            InternalState.OPENING -> newState = PublicCameraState(2, error)
            InternalState.OPEN, InternalState.CONFIGURED -> newState = PublicCameraState(3, error)
        }
        b_2.e(
            "CameraStateMachine",
            "New public camera state $newState from $internalState and $error"
        )
        // Only a change is published. A repeat of the current state, such as two CLOSING
        // transitions with the same error, leaves the live data untouched.
        if (!Objects.equals((second as MutableLiveData<Any?>).value as PublicCameraState?, newState)) {
            b_2.e("CameraStateMachine", "Publishing new public camera state $newState")
            setOrPost(second as MutableLiveData<Any?>, newState)
        }
    }

    override fun onUserEarnedReward(item: RewardItem) {
        // Only checks that an adapter is set and then logs through Diagnostics; the reward item is
        // not read.
        val adapter = first as CommandAdapter?
        if (adapter != null) {
            Diagnostics.log("CommandAdapter -> onUserEarnedReward()")
        }
    }

    override fun onDataReady(data: Any?) {
        val generator = second as SourceFetchGenerator
        val fetchData = first as FetchData
        val current = generator.loadData
        // Callbacks from a replaced load are ignored, as in onLoadFailed.
        if (current != null && current === fetchData) {
            val strategy: CacheStrategy = generator.helper.diskCacheStrategy
            // Null data skips the cache decision and is reported as ready directly.
            if (data != null) {
                val dataSource = fetchData.fetcher.getDataSource()
                // Mode 1 never caches, mode 2 caches data that did not come from the disk or
                // memory cache, and any other mode caches only remote data. Cached data is stored
                // and the work is rescheduled instead of being reported as ready.
                when ((strategy as CacheStrategyImpl).mode) {
                    1 -> {
                    }
                    2 -> {
                        if (dataSource != DataOrigin.DATA_DISK_CACHE && dataSource != DataOrigin.MEMORY_CACHE) {
                            generator.dataToCache = data
                            generator.callback.reschedule()
                            return
                        }
                    }
                    else -> {
                        if (dataSource == DataOrigin.REMOTE) {
                            generator.dataToCache = data
                            generator.callback.reschedule()
                            return
                        }
                    }
                }
            }
            // Reached for data that is not cached: the data goes to the callback with the source
            // key, the fetcher, its data source and the original key.
            val fetcher = fetchData.fetcher
            generator.callback.onDataFetcherReady(
                fetchData.sourceKey,
                data,
                fetcher,
                fetcher.getDataSource(),
                generator.originalKey
            )
        }
    }

    override fun close() {
        (first as ImageReaderHandle).close()
    }

    override fun getCaptureResult(): CaptureResult {
        return second as CaptureResult
    }

    @Throws(CameraAccessException::class)
    open fun captureBurstRequests(
        requests: ArrayList<CaptureRequest>,
        executor: Executor,
        listener: CameraCaptureSession.CaptureCallback
    ): Int {
        // All requests go out in one captureBurst call with the wrapped listener. The returned int
        // is the burst's sequence id.
        val wrapper = ExecutorCaptureCallback(executor, listener)
        val params = second as SessionCompatParams
        return (first as CameraCaptureSession).captureBurst(requests, wrapper, params.handler)
    }

    /**
     * Resets every mapping to -1 while keeping the array size, and drops the list held in second.
     */
    fun clearState() {
        val mappings = first as IntArray?
        if (mappings != null) {
            Arrays.fill(mappings, -1)
        }
        second = null
    }

    @Throws(CameraAccessFailure::class)
    open fun configureSession(sessionConfig: SessionConfigWrapper) {
        // Validation runs first, so its argument errors come before the reprocessing and
        // high-speed checks.
        validateSessionConfig(first as CameraDevice, sessionConfig)
        val impl = sessionConfig.impl
        if (impl.getInputConfiguration() != null) {
            throw IllegalArgumentException("Reprocessing sessions not supported until API 23")
        }
        if (impl.getSessionType() == SessionConfiguration.SESSION_HIGH_SPEED) {
            throw IllegalArgumentException(
                "High speed capture sessions not supported until API 23"
            )
        }
        val stateCallback = ExecutorSessionStateCallback(impl.getExecutor(), impl.getStateCallback())
        // Output configurations become a plain surface list; only each configuration's surface
        // reaches createCaptureSession.
        val surfaces = format(impl.getOutputConfigurations())
        val params = second as DeviceCompatParams
        val cameraDevice = first as CameraDevice
        val backgroundHandler = params.handler
        try {
            cameraDevice.createCaptureSession(surfaces, stateCallback, backgroundHandler)
        } catch (e: CameraAccessException) {
            // The framework's CameraAccessException is rethrown as CameraAccessFailure.
            throw CameraAccessFailure(e)
        }
    }

    /**
     * The listener is wrapped in a ForwardingImageListener together with this object before the
     * handle stores it.
     */
    override fun setOnImageAvailableListener(listener: ImageAvailableListener, executor: Executor) {
        (first as ImageReaderHandle).setOnImageAvailableListener(ForwardingImageListener(this, listener, 1), executor)
    }

    override fun bindTo(binder: StatementBinder) {
        val args = second as Array<Any?>?
        if (args != null) {
            val length = args.size
            var index = 0
            while (index < length) {
                val arg = args[index]
                // index is raised before binding, so bind positions start at 1. For args null, 5
                // and x, null binds at 1, long 5 at 2 and string x at 3.
                index++
                when (arg) {
                    // Floats widen to double, every integer type to long, and booleans to 1 or 0.
                    // Any other type, such as a Char, throws with its 1-based position.
                    null -> binder.bindNull(index)
                    is ByteArray -> binder.bindBlob(index, arg)
                    is Float -> binder.bindDouble(index, arg.toDouble())
                    is Double -> binder.bindDouble(index, arg)
                    is Long -> binder.bindLong(index, arg)
                    is Int -> binder.bindLong(index, arg.toLong())
                    is Short -> binder.bindLong(index, arg.toLong())
                    is Byte -> binder.bindLong(index, arg.toLong())
                    is String -> binder.bindString(index, arg)
                    is Boolean -> binder.bindLong(index, if (arg) 1L else 0L)
                    else -> throw IllegalArgumentException(
                        "Cannot bind " + arg + " at index " + index +
                            " Supported types: null, byte[], float, double, long, int, short, byte, string"
                    )
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun getOrientation(parser: HeaderParser): Int {
        // Kind 26 reads from the ByteBuffer and rewinds it; every other kind reads the InputStream
        // and resets it. The finally blocks restore the source even when parsing throws, so a
        // later parser starts at the same place.
        return when (kind) {
            26 -> try {
                parser.orientationFromBuffer(first as ByteBuffer, second as BytePool?)
            } finally {
                BufferUtil.rewind(first as ByteBuffer)
            }
            else -> try {
                parser.orientationFromStream(first as InputStream, second as BytePool?)
            } finally {
                (first as InputStream).reset()
            }
        }
    }

    /**
     * Marks the task cancelled before cancelling its future with interruption, then clears first,
     * so a second call finds nothing to cancel.
     */
    fun cancelPendingTask() {
        val task = first as android.support.v4.media.session.j_2?
        if (task != null) {
            (task.cancelled as AtomicBoolean).set(true)
            (task.future as ScheduledFuture<*>).cancel(true)
        }
        first = null
    }

    fun wrapImage(image: FrameProxy?): WrappedFrame? {
        if (image == null) {
            return null
        }
        // second must be set before a non-null image arrives, and it is cleared here, so each
        // value serves only one image.
        CommonUtils.checkNotNull(second)
        val tags = TagSet.EMPTY
        second = null
        // The wrapped frame gets the image's own size and image info built from the frame's
        // timestamp with an empty tag set.
        return WrappedFrame(
            image,
            Size(image.getWidth(), image.getHeight()),
            CaptureResultImageInfo(TimestampCaptureResult(null, tags, image.getFrameInfo().getTimestamp()))
        )
    }
}
