package transport

/** Where an event goes: the name of its backend. */
data class TransportTarget(val backendName: String)

/** An event to upload: its payload and the metadata sent with it. */
data class TransportEvent(val payload: String, val metadata: Map<String, String> = emptyMap())
