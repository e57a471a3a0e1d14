/*
 * Keeps the current user id together with a mark that callers can update atomically with it.
 */
package userdata

import metadata.UserDataStore
import java.util.concurrent.atomic.AtomicMarkableReference

/** User data for crash reports: the user id (marked while not yet written) and the [store] it is written to. */
class UserMetadataHolder(val store: UserDataStore) {
    val userId = AtomicMarkableReference<String?>(null, false)
}
