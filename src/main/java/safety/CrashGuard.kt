/*
 * Tracks crashed objects so callers can skip them; weak entries let a crashed object still be
 * garbage-collected.
 */
package safety

import android.util.Log
import java.util.Collections
import java.util.WeakHashMap

/** Switches off code that has crashed: an object, or a class, marked by [handleThrowable] is skipped from then on. */
object CrashGuard {
    private val crashing = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<Any, Boolean>()))

    /**
     * Also true when the object's class itself was passed to handleThrowable.
     */
    fun isCrashing(o: Any) = o in crashing || o.javaClass in crashing

    fun handleThrowable(o: Any, t: Throwable) {
        crashing.add(o)
        Log.e("CrashGuard", "Disabled $o after a crash", t)
    }
}
