/*
 * Gathers camera2 support types: a descriptor that reads a camera's characteristics up front, a
 * wrapper that moves device state callbacks onto an executor, and a task that swaps a live-data
 * observer. CameraController, CameraConfigProvider and ObserverHandle declare no members, and
 * DefaultCameraConfig is the plain provider.
 */
package camera2

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.support.v4.media.j_2
import androidx.lifecycle.MutableLiveData
import cameracompat.CameraAccessFailure
import cameracompat.CameraManagerCompatHolder
import cameracore.CameraInitException
import cameraimpl.ObserverWrapper
import threading.CameraExecutor

/** The camera implementation a kind-2 j_2 holds while a reopen may be pending. */
class CameraController

/** Source of camera recording profiles, shared by every camera descriptor. */
interface CameraConfigProvider

class DefaultCameraConfig : CameraConfigProvider

/** Told when a camera becomes available or unavailable. */
interface CameraAvailabilityCallback {
    fun onCameraAvailable(cameraId: String)

    fun onCameraUnavailable(cameraId: String)
}

/**
 * What is known about one camera. Its characteristics are read when it is made, so an
 * inaccessible camera fails here with [CameraInitException].
 */
class CameraDescriptor(
    val context: Context,
    val cameraId: String,
    val compat: CameraManagerCompatHolder,
    val config: CameraConfigProvider?
) {
    /**
     * Read once during construction; a CameraAccessFailure becomes CameraInitException, while any
     * other exception from getCharacteristics passes through unwrapped.
     */
    val characteristics: CameraCharacteristics = try {
        compat.manager.getCharacteristics(cameraId)
    } catch (e: CameraAccessFailure) {
        throw CameraInitException(e)
    }
}

/** Delivers every device state callback to [callback] on [executor]. */
class DeviceStateCallbackWrapper(
    private val executor: CameraExecutor,
    private val callback: CameraDevice.StateCallback
) : CameraDevice.StateCallback() {

    /**
     * Each callback is posted and returns at once; with a serial executor the four callbacks keep
     * the order in which the platform sent them.
     */
    override fun onOpened(camera: CameraDevice) = executor.execute { callback.onOpened(camera) }

    override fun onDisconnected(camera: CameraDevice) = executor.execute { callback.onDisconnected(camera) }

    override fun onError(camera: CameraDevice, error: Int) = executor.execute { callback.onError(camera, error) }

    override fun onClosed(camera: CameraDevice) = executor.execute { callback.onClosed(camera) }
}

/** What removeObserver takes: any observer that was added to an observable state. */
interface ObserverHandle

/**
 * Kind 4, run on the main thread: moves the observer of a kind-12 j_2 from [previous] to
 * [wrapper] on that j_2's live data.
 */
class ObserverUpdateTask(
    val owner: j_2,
    val previous: ObserverWrapper?,
    val wrapper: ObserverWrapper,
    val kind: Int
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // The cast throws ClassCastException unless owner.first is a MutableLiveData.
        val liveData = owner.first as MutableLiveData<Any?>
        // The old wrapper is removed before the new one is added, so the live data never feeds
        // both; observeForever must run on the main thread, or LiveData throws.
        if (previous != null) {
            liveData.removeObserver(previous)
        }
        liveData.observeForever(wrapper)
    }
}
