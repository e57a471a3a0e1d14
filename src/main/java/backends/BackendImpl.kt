/*
 * Stamps outgoing transport events with backend and device details, and looks backends up by name.
 */
package backends

import android.os.Build
import transport.TransportEvent
import java.util.Locale

/** A transport backend, named [name]; it uploads each event with the device metadata [decorate] adds. */
class BackendImpl(val name: String) {
    /**
     * Returns a copy; where keys clash the added entries win, so an existing "locale" is
     * overwritten.
     */
    fun decorate(event: TransportEvent) = event.copy(
        metadata = event.metadata + mapOf(
            "backend" to name, "model" to Build.MODEL, "sdk-version" to "${Build.VERSION.SDK_INT}",
            "locale" to Locale.getDefault().toLanguageTag(),
        )
    )
}

/** The backends events can go to, by name. */
class BackendRegistry(vararg backends: BackendImpl) {
    /**
     * When two backends share a name the later one is kept; getBackend returns null for an unknown
     * name.
     */
    private val byName = backends.associateBy { it.name }

    fun getBackend(name: String) = byName[name]
}
