/*
 * Persists crash-report user data as JSON files under a session's directory. SessionFileStore
 * resolves the path, UserDataStore builds and writes the JSON, and UserIdPayload serialises the
 * user id.
 */
package metadata

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.nio.charset.Charset

/** Files of each crash-report session: [root]/<session id>/<name>, or [root]/<name> without a session. */
class SessionFileStore(private val root: File) {
    /**
     * Creates the directory on every lookup, so the first write for a new session finds its
     * folder.
     */
    fun getSessionFile(sessionId: String?, name: String) =
        File((if (sessionId == null) root else File(root, sessionId)).apply { mkdirs() }, name)
}

/** Writes a session's user metadata as JSON files; a failed write is logged and leaves no file. */
class UserDataStore(val fileStore: SessionFileStore) {
    fun writeKeys(sessionId: String?, keys: Map<*, *>, isInternal: Boolean) =
        write(sessionId, if (isInternal) "internal-keys" else "keys") {
            // Keys become strings through interpolation and null values become JSONObject.NULL, so
            // {a=null} is written as {"a":null}.
            JSONObject().apply { keys.forEach { (k, v) -> put("$k", v ?: JSONObject.NULL) } }
        }

    fun writeEntries(sessionId: String?, entries: List<*>) = write(sessionId, "rollouts-state") {
        // Items that JSONObject.wrap cannot convert are written as their toString.
        JSONObject().put("rollouts", JSONArray(entries.map { JSONObject.wrap(it) ?: it.toString() }))
    }

    private fun write(sessionId: String?, name: String, json: () -> JSONObject) {
        val file = fileStore.getSessionFile(sessionId, name)
        try {
            // json() runs inside the try, so an error while building the JSON is handled like a
            // write error.
            file.writeText(json().toString(), CHARSET)
        } catch (e: Exception) {
            Log.w("UserDataStore", "Error writing $name of session $sessionId.", e)
            file.delete()
        }
    }

    companion object {
        val CHARSET: Charset = Charsets.UTF_8
    }
}

/** The user id, written as the JSON `{"userId": ...}`. */
class UserIdPayload(val userId: String?) {
    override fun toString() = JSONObject(mapOf("userId" to userId)).toString()
}
