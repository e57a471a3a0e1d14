/*
 * Wraps a ResultFuture so code can settle it: set and setException forward to the future's
 * settable side, and complete settles it with null.
 */
package concurrent

import future.ResultFuture

/** Settles [future] once, with a value or a failure; later calls have no effect and return false. */
class Completer(val future: ResultFuture = ResultFuture()) {
    fun set(value: Any?) = future.settable.set(value)

    fun setException(t: Throwable) = future.settable.setException(t)

    /** Settles with no value, e.g. once a surface is no longer drawn to. */
    fun complete() {
        set(null)
    }
}
