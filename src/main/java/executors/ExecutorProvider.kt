/*
 * Supplies an Executor that posts each task to the shared main-thread Handler.
 */
package executors

import java.util.concurrent.Executor
import mainthread.MainHandlers
import threading.CameraExecutor

object ExecutorProvider {
    /** Runs tasks on the main thread. */
    fun defaultExecutor(): Executor = CameraExecutor(MainHandlers.mainHandler())
}
