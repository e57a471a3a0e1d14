/*
 * One main-looper Handler for the process, created on first use.
 */
package mainthread

import android.os.Handler
import android.os.Looper

object MainHandlers {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun mainHandler(): Handler = handler
}
