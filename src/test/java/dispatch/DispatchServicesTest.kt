/*
 * Robolectric tests that run DispatchTask directly, choosing its work by case number (17 and 18
 * billing queries, 19 view-event prediction, 21 transport scheduling, 22 user metadata writes).
 * Results are seen only through side effects: the runs counter bumped by done, the
 * prediction_history preferences, the event store and callback errors, or files in the temporary
 * folder. CrashGuard's crash marks are cleared after every test so they do not reach the next one.
 */
package dispatch

import android.content.ContextWrapper
import backends.BackendImpl
import backends.BackendRegistry
import billing.BillingClientWrapper
import billing.ProductBillingWrapper
import billing.ProductType.INAPP
import callbacks.ScheduleCallback
import metadata.SessionFileStore
import metadata.UserDataStore
import metadata.UserIdPayload
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import safety.CrashGuard
import scheduling.EventScheduler
import store.LocalEventStore
import suggestions.ViewEventPredictor
import transport.TransportEvent
import transport.TransportTarget
import userdata.UserMetadataHolder
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DispatchServicesTest {
    @get:Rule val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private var runs = 0
    private val done = Runnable { runs++ }
    private val ids = listOf("gold")

    /**
     * Calls run() at once, so each test can check the effects on the next line.
     */
    private fun run(a: Any?, b: Any?, c: Any?, d: Any?, case: Int) = DispatchTask(a, b, c, d, case).run()

    /**
     * Empties CrashGuard's private static crashing set by reflection; marks would otherwise
     * outlive the test.
     */
    @After fun unmark() =
        (CrashGuard::class.java.getDeclaredField("crashing").apply { isAccessible = true }.get(null) as MutableSet<*>).clear()

    @Test fun billingQueriesRunCompletionWhenAnswered() {
        run(BillingClientWrapper(app), done, INAPP, ids, 17)
        run(ProductBillingWrapper(app), done, INAPP, ids, 18)
        assertEquals(2, runs)
    }

    /**
     * done must stay unrun for an empty id list, for a wrapper over a null base context (which
     * gets marked crashing), for a non-Runnable completion and for the call after it; only the
     * fresh wrapper between them runs it.
     */
    @Test fun billingSkipsWithoutParamsOrOnCrashMarks() {
        run(ProductBillingWrapper(app), done, INAPP, emptyList<String>(), 18)
        val broken = BillingClientWrapper(ContextWrapper(null))
        run(broken, done, INAPP, ids, 17)
        assertTrue(CrashGuard.isCrashing(broken))
        assertEquals(0, runs)
        run(BillingClientWrapper(app), done, INAPP, ids, 17)
        assertEquals(1, runs)
        run(BillingClientWrapper(app), "no runnable", INAPP, ids, 17)
        run(BillingClientWrapper(app), done, INAPP, ids, 17)
        assertEquals(1, runs)
    }

    /**
     * The default tree uses single quotes, which org.json's parser accepts.
     */
    private fun predict(text: String, path: String, tree: String = "{text:'$text'}") =
        run(JSONObject(tree), text, ViewEventPredictor("Shop"), path, 19)
    private fun history(path: String) = app.getSharedPreferences("prediction_history", 0).getString(path, null)

    @Test fun predictionRecordsLabelAndHandsItOn() {
        ViewEventPredictor.seenEvents.clear()
        predict("Buy now", "p1")
        assertEquals("purchase", history("p1"))
        assertEquals(setOf("purchase"), ViewEventPredictor.seenEvents)
    }

    /**
     * Hello is labelled other and stored but not added to seenEvents; a tree with no text stores
     * nothing.
     */
    @Test fun predictionKeepsOtherAndNeedsDenseFeatures() {
        ViewEventPredictor.seenEvents.clear()
        predict("Hello", "p2")
        predict("Pay", "p3", "{}")
        assertEquals("other", history("p2"))
        assertNull(history("p3"))
        assertTrue(ViewEventPredictor.seenEvents.isEmpty())
    }

    private val store = LocalEventStore()
    private val errors = mutableListOf<Exception?>()
    /**
     * The registry knows only the backend cdn, so any other target name is refused; the callback
     * receives null on success.
     */
    private fun schedule(backend: String) = run(
        EventScheduler(BackendRegistry(BackendImpl("cdn")), store), TransportTarget(backend),
        ScheduleCallback { errors += it }, TransportEvent("e"), 21)

    @Test fun scheduleStoresDecoratedEvent() {
        schedule("cdn")
        assertEquals(listOf(null), errors)
        val (target, event) = store.events.single()
        assertEquals(TransportTarget("cdn") to "cdn", target to event.metadata["backend"])
    }

    @Test fun scheduleRejectsUnregisteredBackend() {
        schedule("x")
        assertEquals("Transport backend 'x' is not registered", (errors.single() as IllegalArgumentException).message)
        assertTrue(store.events.isEmpty())
    }

    /**
     * Chains the holder over a SessionFileStore rooted in the temporary folder and sets the user
     * id before case 22 runs for the given session.
     */
    private fun save(user: String?, keys: Map<*, *>, entries: List<*>, session: String = "s") =
        run(UserMetadataHolder(UserDataStore(SessionFileStore(tmp.root))).apply { userId.set(user, true) },
            session, keys, entries, 22)
    /**
     * Keys by file name only, so same-named files in different session folders collapse to one
     * entry.
     */
    private fun saved() = tmp.root.walk().filter { it.isFile }.associate { it.name to it.readText() }

    @Test fun userMetadataWritesUserKeysAndEntries() {
        save("ana", mapOf("k" to "v"), listOf("r"))
        val files = saved()
        assertEquals(UserIdPayload("ana").toString(), files["user-data"])
        assertEquals("{\"k\":\"v\"}", files["keys"])
        assertEquals(setOf("user-data", "keys", "rollouts-state"), files.keys)
    }

    /**
     * The null-user empty save writes nothing, and the directory at t/user-data blocks the session
     * t write; the first save's files must stay as they were.
     */
    @Test fun userMetadataLeavesStoredDataWhenEmptyOrUnwritable() {
        save("ana", mapOf("k" to "v"), listOf("r"))
        val before = saved()
        save(null, emptyMap<String, String>(), emptyList<String>())
        File(tmp.root, "t/user-data").mkdirs()
        save("bo", emptyMap<String, String>(), emptyList<String>(), "t")
        assertEquals(before, saved())
    }
}
