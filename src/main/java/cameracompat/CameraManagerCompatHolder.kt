/*
 * Forms a compat layer over the platform camera manager and capture sessions, with callbacks
 * re-posted onto a caller's executor. CameraManagerCompatHolder.create packs the handler into a
 * ManagerCompatState and builds a j_2 from it and the context, and the state's map keeps one
 * AvailabilityCallbackWrapper per availability callback. ExecutorCaptureCallback and
 * ExecutorSessionStateCallback follow one pattern: every platform callback posts the matching call
 * on the executor and returns, so the wrapped callback runs wherever the executor runs it.
 * CameraAccessFailure carries the platform's access error as this layer's own checked type.
 */
package cameracompat

import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.os.Handler
import android.support.v4.media.j_2
import android.view.Surface
import camera2.CameraAvailabilityCallback
import dispatch.CaptureCallbackWrapper
import dispatch.DispatchTask
import java.util.concurrent.Executor
import threading.CameraExecutor

/** Camera manager compat: [manager] is a kind-8 j_2 whose callbacks run on the given handler. */
class CameraManagerCompatHolder private constructor(val manager: j_2) {
    companion object {
        /**
         * The constructor is private, so create is the only way to get a holder.
         */
        fun create(context: Context, handler: Handler): CameraManagerCompatHolder =
            CameraManagerCompatHolder(j_2(context, ManagerCompatState(handler)))
    }
}

/** State of a kind-8 j_2: the callback handler and one availability wrapper per callback. */
class ManagerCompatState(val handler: Handler?) {
    /**
     * A plain HashMap with no lock of its own; it holds one entry per callback, and putting a
     * callback equal to an existing key replaces that key's wrapper.
     */
    val callbackMap: MutableMap<CameraAvailabilityCallback, AvailabilityCallbackWrapper> = HashMap()
}

/** Kind-7 parameters: the handler capture sessions report on. */
class DeviceCompatParams(val handler: Handler?)

/** Kind-6 parameters: the handler capture callbacks arrive on. */
class SessionCompatParams(val handler: Handler?)

/** A camera access error from the platform, rethrown as a checked failure of the compat layer. */
class CameraAccessFailure(cause: CameraAccessException) : Exception(cause) {
    companion object {
        fun from(e: CameraAccessException) = CameraAccessFailure(e)
    }
}

/** Forwards availability changes to [callback] on [executor] until [disable] is called. */
class AvailabilityCallbackWrapper(
    private val executor: CameraExecutor,
    private val callback: CameraAvailabilityCallback
) : CameraManager.AvailabilityCallback() {
    /**
     * Volatile so that a disable() on one thread is seen both by the platform's callback thread
     * and by tasks already queued on the executor; nothing sets the flag back, so disabling is
     * final.
     */
    @Volatile
    private var disabled = false

    fun disable() {
        disabled = true
    }

    override fun onCameraAvailable(cameraId: String) {
        // Checked again on the executor, so a change queued before disable() is dropped too.
        if (!disabled) executor.execute { if (!disabled) callback.onCameraAvailable(cameraId) }
    }

    override fun onCameraUnavailable(cameraId: String) {
        if (!disabled) executor.execute { if (!disabled) callback.onCameraUnavailable(cameraId) }
    }
}

/** Delivers every capture callback to the wrapped callback on [executor]. */
class ExecutorCaptureCallback(
    private val executor: Executor,
    callback: CameraCaptureSession.CaptureCallback
) : CaptureCallbackWrapper(callback) {

    override fun onCaptureStarted(
        session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long
    ) = executor.execute { callback.onCaptureStarted(session, request, timestamp, frameNumber) }

    override fun onReadoutStarted(
        session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long
    ) = executor.execute { callback.onReadoutStarted(session, request, timestamp, frameNumber) }

    /**
     * The three result callbacks are posted as DispatchTask objects that carry this wrapper, with
     * kinds 0, 1 and 2 for progressed, completed and failed, rather than as lambdas like the rest.
     */
    override fun onCaptureProgressed(
        session: CameraCaptureSession, request: CaptureRequest, partialResult: CaptureResult
    ) = executor.execute(DispatchTask(this, session, request, partialResult, 0))

    override fun onCaptureCompleted(
        session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult
    ) = executor.execute(DispatchTask(this, session, request, result, 1))

    override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) =
        executor.execute(DispatchTask(this, session, request, failure, 2))

    override fun onCaptureSequenceCompleted(session: CameraCaptureSession, sequenceId: Int, frameNumber: Long) =
        executor.execute { callback.onCaptureSequenceCompleted(session, sequenceId, frameNumber) }

    override fun onCaptureSequenceAborted(session: CameraCaptureSession, sequenceId: Int) =
        executor.execute { callback.onCaptureSequenceAborted(session, sequenceId) }

    override fun onCaptureBufferLost(
        session: CameraCaptureSession, request: CaptureRequest, target: Surface, frameNumber: Long
    ) = executor.execute { callback.onCaptureBufferLost(session, request, target, frameNumber) }
}

/** Delivers every session state callback to [callback] on [executor]. */
class ExecutorSessionStateCallback(
    private val executor: Executor,
    private val callback: CameraCaptureSession.StateCallback
) : CameraCaptureSession.StateCallback() {

    /**
     * As in the capture wrapper, each session callback is only queued here, so the session's
     * thread waits just as long as execute takes; with a serial executor the callbacks stay in
     * platform order.
     */
    override fun onConfigured(session: CameraCaptureSession) = executor.execute { callback.onConfigured(session) }

    override fun onConfigureFailed(session: CameraCaptureSession) =
        executor.execute { callback.onConfigureFailed(session) }

    override fun onReady(session: CameraCaptureSession) = executor.execute { callback.onReady(session) }

    override fun onActive(session: CameraCaptureSession) = executor.execute { callback.onActive(session) }

    override fun onCaptureQueueEmpty(session: CameraCaptureSession) =
        executor.execute { callback.onCaptureQueueEmpty(session) }

    override fun onClosed(session: CameraCaptureSession) = executor.execute { callback.onClosed(session) }

    override fun onSurfacePrepared(session: CameraCaptureSession, surface: Surface) =
        executor.execute { callback.onSurfacePrepared(session, surface) }
}
