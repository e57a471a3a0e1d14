/*
 * Adapts a Handler to Executor by posting each command to the handler's looper.
 */
package threading

import android.os.Handler
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

/** Runs each task on [handler]'s thread. */
class CameraExecutor(private val handler: Handler) : Executor {

    override fun execute(command: Runnable) {
        // post returns false once the looper is quitting, so the task is refused rather than
        // dropped silently.
        if (!handler.post(command)) {
            throw RejectedExecutionException("$handler is shutting down")
        }
    }
}
