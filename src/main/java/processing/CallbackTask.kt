/*
 * A Runnable that stores one event for its target in the scheduler's event store, meant to run
 * under that store's runGuarded lock.
 */
package processing

import scheduling.EventScheduler
import transport.TransportEvent
import transport.TransportTarget

/** Work a scheduler runs inside its store's guard. Kind 12 persists [event] for [target] in the scheduler's store. */
class CallbackTask(val scheduler: EventScheduler, val target: TransportTarget, val event: TransportEvent, kind: Int) : Runnable {
    override fun run() = scheduler.guard.persist(target, event)
}
