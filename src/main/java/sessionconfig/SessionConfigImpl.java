/*
 * Immutable holder of a capture session's settings: the session type, the outputs, the callback
 * executor, the state callback and an optional input configuration, all fixed in the constructor.
 */
package sessionconfig;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.InputConfiguration;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Java, like the platform's session configuration: any part may be missing (null), which
 * j_2.validateSessionConfig checks before a session is made.
 */
public final class SessionConfigImpl {
    private final int sessionType;
    /**
     * Each entry wraps a surface and an optional physical camera id.
     */
    private final List<OutputConfigWrapper> outputConfigurations;
    private final Executor executor;
    private final CameraCaptureSession.StateCallback stateCallback;
    /**
     * Null when the session takes no reprocessing input.
     */
    private final InputConfiguration inputConfiguration;

    /**
     * Stores the arguments as given, with no null checks and no copy of the output list, so later
     * changes to that list show through the getter.
     */
    public SessionConfigImpl(int sessionType, List<OutputConfigWrapper> outputConfigurations, Executor executor,
            CameraCaptureSession.StateCallback stateCallback, InputConfiguration inputConfiguration) {
        this.sessionType = sessionType;
        this.outputConfigurations = outputConfigurations;
        this.executor = executor;
        this.stateCallback = stateCallback;
        this.inputConfiguration = inputConfiguration;
    }

    public int getSessionType() { return sessionType; }

    public List<OutputConfigWrapper> getOutputConfigurations() { return outputConfigurations; }

    public Executor getExecutor() { return executor; }

    public CameraCaptureSession.StateCallback getStateCallback() { return stateCallback; }

    public InputConfiguration getInputConfiguration() { return inputConfiguration; }
}
