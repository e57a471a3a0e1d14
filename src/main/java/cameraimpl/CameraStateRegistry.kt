/*
 * Declares the camera implementation's shared vocabulary: the 3A and internal state enums, the
 * registry of camera registrations, the capture-result and image-reader interfaces, and the
 * observer plumbing. ObserverWrapper links the two observer styles: it is a LiveData Observer and
 * forwards each value to a StateObserver on that observer's executor.
 */
package cameraimpl

import android.hardware.camera2.CaptureResult
import android.view.Surface
import androidx.lifecycle.Observer
import camera2.ObserverHandle
import cameracore.FrameProxy
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

enum class AeState { UNKNOWN, INACTIVE, SEARCHING, CONVERGED, LOCKED, FLASH_REQUIRED }

enum class AfState {
    UNKNOWN, INACTIVE, SCANNING, PASSIVE_FOCUSED, LOCKED_FOCUSED, LOCKED_NOT_FOCUSED, PASSIVE_NOT_FOCUSED
}

enum class AwbState { UNKNOWN, INACTIVE, METERING, CONVERGED, LOCKED }

/** A camera's internal state; publishCameraState maps each ordinal to a public state. */
enum class InternalState { CLOSED, CLOSING, RELEASED, PENDING_OPEN, RELEASING, OPENING, OPEN, CONFIGURED }

/** The cameras known to the app, each with its registration, guarded by [lock]. */
class CameraStateRegistry {
    val lock = Any()
    /**
     * Keyed by Any?, so a null key is allowed; read and write the map only while holding lock,
     * because the map itself is not synchronized.
     */
    val registrations: MutableMap<Any?, Registration> = HashMap()
}

/**
 * The published public state is derived from this state's ordinal, so reordering or inserting
 * InternalState constants changes what gets published.
 */
class Registration(var state: InternalState)

/** Capture-request tags carried with a result. */
class TagSet(val tags: Map<String, Any?>) {
    companion object {
        /**
         * One shared empty instance, backed by the immutable emptyMap.
         */
        val EMPTY = TagSet(emptyMap())
    }
}

/** The 3A states, timestamp, tags and platform result of one capture. */
interface CaptureResultData {
    fun getAfState(): AfState

    fun getAeState(): AeState

    fun getAwbState(): AwbState

    fun getTimestamp(): Long

    fun getTagSet(): TagSet

    fun getCaptureResult(): CaptureResult
}

/** A source of camera frames. */
interface ImageReaderHandle {
    /**
     * Both acquire calls can return null, and callers must handle that.
     */
    fun acquireLatestImage(): FrameProxy?

    fun acquireNextImage(): FrameProxy?

    fun getSurface(): Surface?

    fun getWidth(): Int

    fun getHeight(): Int

    fun getMaxImages(): Int

    fun getImageFormat(): Int

    fun clearOnImageAvailableListener()

    fun setOnImageAvailableListener(listener: ImageAvailableListener, executor: Executor)

    fun close()
}

interface ImageAvailableListener {
    fun onImageAvailable(reader: ImageReaderHandle)
}

/** Selects cameras whose lens faces [lensFacing]; equal facings are one filter. */
data class LensFacingFilter(val lensFacing: Int)

/** A state that observers follow, each on its own executor. */
interface ObservableState {
    fun addObserver(executor: Executor, observer: StateObserver)

    fun removeObserver(observer: ObserverHandle)
}

interface StateObserver : ObserverHandle {
    fun onNewData(value: Any?)
}

/** Hands each live-data value to [observer] on [executor] for as long as [active] holds. */
class ObserverWrapper(private val executor: Executor, private val observer: StateObserver) : Observer<Any?> {
    /**
     * Starts true; setting it to false only stops delivery and does not detach this wrapper from
     * the live data, which takes removeObserver.
     */
    val active = AtomicBoolean(true)

    override fun onChanged(value: Any?) {
        // Checked again on the executor, so a value queued before deactivation is dropped too.
        if (active.get()) executor.execute { if (active.get()) observer.onNewData(value) }
    }
}
