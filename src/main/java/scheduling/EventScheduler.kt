/*
 * Holds the backend registry and local store that event scheduling works with, plus a logger named
 * after the class.
 */
package scheduling

import backends.BackendRegistry
import store.LocalEventStore
import java.util.logging.Logger

/** Hands events to the backend their target names and keeps them in [guard]'s store until uploaded. */
class EventScheduler(val backendRegistry: BackendRegistry, val guard: LocalEventStore) {
    companion object {
        val logger: Logger = Logger.getLogger(EventScheduler::class.java.name)
    }
}
