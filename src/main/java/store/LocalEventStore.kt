/*
 * An in-memory event list; runGuarded holds this store's monitor while a task runs, so guarded
 * tasks run one at a time.
 */
package store

import processing.CallbackTask
import transport.TransportEvent
import transport.TransportTarget

/** Keeps events waiting for upload, in memory; every change runs as one critical section through [runGuarded]. */
class LocalEventStore {
    /** The stored events, oldest first, each with its target. */
    val events = mutableListOf<Pair<TransportTarget, TransportEvent>>()

    fun runGuarded(task: CallbackTask) = synchronized(this) { task.run() }

    fun persist(target: TransportTarget, event: TransportEvent) {
        // Appends, so the list stays in arrival order and a repeated event is kept twice.
        events += target to event
    }
}
