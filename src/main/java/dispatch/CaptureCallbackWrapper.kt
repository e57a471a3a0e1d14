package dispatch

import android.hardware.camera2.CameraCaptureSession

/** A capture callback that hands its events on to [callback]; subclasses choose how (DispatchTask cases 0-2). */
open class CaptureCallbackWrapper(val callback: CameraCaptureSession.CaptureCallback) :
    CameraCaptureSession.CaptureCallback()
