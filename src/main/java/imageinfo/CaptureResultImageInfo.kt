/*
 * Adapts capture result data to FrameInfo, passing its timestamp straight through.
 */
package imageinfo

import cameracore.FrameInfo
import cameraimpl.CaptureResultData

/** Frame info read from a capture result. */
class CaptureResultImageInfo(val result: CaptureResultData) : FrameInfo {

    override fun getTimestamp() = result.getTimestamp()
}
