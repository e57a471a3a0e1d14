/*
 * Closes streams without letting an IOException escape; a null closeable is ignored.
 */
package fileutils

import android.util.Log
import java.io.Closeable
import java.io.IOException

object StreamUtils {
    /** Closes [closeable], if any, logging [message] instead of throwing when that fails. */
    fun closeQuietly(closeable: Closeable?, message: String) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            // Only IOException is caught; any other exception from close still propagates.
            Log.e("StreamUtils", message, e)
        }
    }
}
