/*
 * Builds a capture result that reports its own timestamp and tags, and takes the 3A states and the
 * platform result from an optional base.
 */
package capture

import android.hardware.camera2.CaptureResult
import cameraimpl.AeState
import cameraimpl.AfState
import cameraimpl.AwbState
import cameraimpl.CaptureResultData
import cameraimpl.TagSet

/** [base] with its tags and timestamp replaced; without a base the 3A states are UNKNOWN. */
class TimestampCaptureResult(
    private val base: CaptureResultData?,
    private val tags: TagSet,
    private val timestamp: Long
) : CaptureResultData {

    override fun getAfState() = base?.getAfState() ?: AfState.UNKNOWN

    override fun getAeState() = base?.getAeState() ?: AeState.UNKNOWN

    override fun getAwbState() = base?.getAwbState() ?: AwbState.UNKNOWN

    override fun getTimestamp() = timestamp

    override fun getTagSet() = tags

    /**
     * With no base this throws IllegalStateException, so call it only when a base was given.
     */
    override fun getCaptureResult(): CaptureResult =
        base?.getCaptureResult() ?: throw IllegalStateException("No capture result behind this frame")
}
