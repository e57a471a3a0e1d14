/*
 * Defines the frame and frame-info interfaces, a frame wrapper that overrides size and metadata,
 * and a listener that forwards image-available events. It also holds the public camera state
 * values and small argument-checking and logging helpers.
 */
package cameracore

import android.support.v4.media.j_2
import android.util.Log
import android.util.Size
import cameraimpl.ImageAvailableListener
import cameraimpl.ImageReaderHandle
import imageinfo.CaptureResultImageInfo

/** An image from a camera reader. */
interface FrameProxy {
    fun getWidth(): Int

    fun getHeight(): Int

    fun getFrameInfo(): FrameInfo
}

/** Metadata of one frame. */
interface FrameInfo {
    fun getTimestamp(): Long
}

/** [image] with the size and frame info given here in place of its own. */
class WrappedFrame(
    val image: FrameProxy,
    private val size: Size,
    private val info: CaptureResultImageInfo
) : FrameProxy {

    /**
     * Width and height come from size rather than from image, so they can differ from the wrapped
     * frame: a 1920x1080 image wrapped with Size(1280, 720) reports a width of 1280.
     */
    override fun getWidth() = size.width

    override fun getHeight() = size.height

    override fun getFrameInfo(): FrameInfo = info
}

/** Kind 1: tells [listener] that [owner], not the underlying reader, has an image available. */
class ForwardingImageListener(val owner: j_2, val listener: ImageAvailableListener, val kind: Int) :
    ImageAvailableListener {

    override fun onImageAvailable(reader: ImageReaderHandle) {
        j_2.notifyImageAvailable(owner, listener)
    }
}

/** The public camera state: type 1..5 is pending open, opening, open, closing, closed. */
data class PublicCameraState(val type: Int, val error: CameraStateError?)

/** Why a camera state was reached with an error: the error code and its cause, if any. */
data class CameraStateError(val code: Int, val cause: Throwable?)

/** Camera setup failed, for example because a camera's characteristics could not be read. */
class CameraInitException(cause: Throwable) : Exception(cause)

object Diagnostics {

    /**
     * The argument order is message first, then condition; IllegalArgumentException carrying the
     * message is thrown when the condition is false.
     */
    fun checkArgument(message: String, condition: Boolean) {
        if (!condition) throw IllegalArgumentException(message)
    }

    fun log(msg: String) {
        // Writes at debug level under the tag "Diagnostics".
        Log.d("Diagnostics", msg)
    }
}
