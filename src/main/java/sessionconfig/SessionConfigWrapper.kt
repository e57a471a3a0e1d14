package sessionconfig

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.params.InputConfiguration
import android.view.Surface
import java.util.concurrent.Executor

/** A capture session's configuration; sessionType 1 asks for a high-speed session. */
class SessionConfigWrapper(val impl: SessionConfigImpl)

class SessionConfigImpl(
    private val sessionType: Int,
    private val outputConfigurations: List<OutputConfigWrapper>,
    private val executor: Executor,
    private val stateCallback: CameraCaptureSession.StateCallback,
    private val inputConfiguration: InputConfiguration?
) {
    fun getSessionType() = sessionType

    fun getOutputConfigurations() = outputConfigurations

    fun getExecutor() = executor

    fun getStateCallback() = stateCallback

    fun getInputConfiguration() = inputConfiguration
}

/** One output of a capture session. */
class OutputConfigWrapper(val impl: OutputConfigImpl)

class OutputConfigImpl(private val surface: Surface, private val physicalCameraId: String?) {
    fun getSurface() = surface

    fun getPhysicalCameraId() = physicalCameraId
}
