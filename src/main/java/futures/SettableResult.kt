/*
 * A ListenableFuture completed from outside, delegating both listening and completion to a private
 * ResolvableFuture.
 */
package futures

import androidx.concurrent.futures.ResolvableFuture
import com.google.common.util.concurrent.ListenableFuture

/** A future completed from outside: the first set or setFailure wins, later calls return false. */
class SettableResult private constructor(private val future: ResolvableFuture<Any?>) :
    ListenableFuture<Any?> by future {

    /**
     * The only public constructor, so every instance owns a fresh future.
     */
    constructor() : this(ResolvableFuture.create())

    fun set(value: Any?): Boolean = future.set(value)

    fun setFailure(t: Throwable): Boolean = future.setException(t)
}
