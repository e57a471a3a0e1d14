/*
 * Exercises a set of helper types, mostly reached by building j_2 with an integer selector or a
 * particular argument list, and then reading its first and second slots directly. Callbacks,
 * listeners and recording proxies all append to one shared log, and each test compares that log
 * against the expected calls in order. Work posted to the main thread only runs when idle()
 * flushes the looper, so assertions come after it. The fetch helper runs one data-callback case
 * per call and returns a string, which lets a whole table of cases be checked at once.
 */
package android.support.v4.media

import android.graphics.*
import android.os.*
import androidx.core.graphics.Insets
import androidx.core.view.*
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.p1_2
import androidx.work.*
import cameraimpl.*
import fontresult.FontFetchResult
import futures.SettableResult
import java.io.*
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import loading.*
import loadkeys.*
import loadkeys.DataOrigin.*
import modelloading.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import pools.BytePool

@RunWith(RobolectricTestRunner::class)
class OtherRolesTest {
    /**
     * Collects what every callback and proxy receives. JUnit builds a fresh test object for each
     * method, so the log starts empty in every test. fetch() clears it itself because it runs
     * several cases within one test.
     */
    private val log = mutableListOf<Any?>()
    /**
     * Runs everything queued on the main looper, so posted messages and LiveData dispatches happen
     * before the next assertion.
     */
    private fun idle() = Shadows.shadowOf(Looper.getMainLooper()).idle()
    /**
     * Renders the IntArray in the first slot as space-separated numbers; for example, 0, -1 and 2
     * become "0 -1 2".
     */
    private fun ints(s: j_2) = (s.first as IntArray).joinToString(" ")

    // Logs each call with its arguments.
    private inline fun <reified T> rec() = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, a ->
        log += m.name + a.orEmpty().filter { it !is DataFetcher }.map { if (it is ByteArray) it.toList() else it }; null
    } as T

    @Test
    fun sendMessage() {
        val b = Bundle()
        val m = Messenger(Handler(Looper.getMainLooper()) { log.add(listOf(it.what, it.arg1, it.data, it.replyTo)); true })
        // The handler only runs after idle(). The expected arg1 of 1 is not passed in by the test,
        // so it must come from sendMessage itself.
        j_2(m.binder, null).sendMessage(7, b, m); idle()
        assertEquals(listOf(listOf(7, 1, b, m)), log)
    }

    @Test
    fun observers() {
        val o = j_2(12)
        val live = o.first as MutableLiveData<Any?>
        val obs = object : StateObserver { override fun onNewData(value: Any?) { log += value } }
        // The executor runs tasks inline, and idle() flushes the registration before value 1 is
        // set.
        o.addObserver({ it.run() }, obs); idle(); live.value = 1
        val old = (o.second as Map<*, *>)[obs] as ObserverWrapper
        // Adding the same observer again replaces its wrapper. The new wrapper also receives the
        // current value 1, which is why the log holds 1 twice.
        o.addObserver({ it.run() }, obs); idle(); live.value = 2
        // Removing a handle that was never added must do nothing. Removing obs detaches it, so
        // value 3 is never logged.
        o.removeObserver(object : camera2.ObserverHandle {}); o.removeObserver(obs); idle(); live.value = 3
        assertEquals(listOf(1, 1, 2), log)
        // The replaced wrapper must also have been deactivated, otherwise it would still count as
        // an observer here.
        assertFalse(old.active.get() || live.hasObservers())
    }

    @Test
    fun gradient() {
        // Explicit stops are kept as given. The two- and three-colour forms without stops are
        // expected to spread them evenly: 0 and 1, or 0, 0.5 and 1.
        val g = j_2(arrayListOf(1, 2), arrayListOf(0f, .3f))
        assertEquals("1 2 [0.0, 0.3] [0.0, 1.0] [0.0, 0.5, 1.0]",
            ints(g) + listOf(g, j_2(1, 2), j_2(1, 2, 3)).joinToString("") { " " + (it.second as FloatArray).toList() })
        // A stop list shorter than the colour list must throw instead of being padded.
        assertThrows(IndexOutOfBoundsException::class.java) { j_2(arrayListOf(1, 2), arrayListOf(0f)) }
    }

    @Test
    fun query() {
        // Bind indices are one-based, so the null becomes bindNull[1]. Float widens to double,
        // Short and Byte widen to long, and the booleans bind as longs 1 and 0.
        val q = j_2(19, "q", arrayOf<Any?>(null, byteArrayOf(9), 1.5f, 2.5, 3L, 4, 5.toShort(), 6.toByte(), "s", true, false))
        // The SQL-only form carries no arguments, so the log holds only the first query's eleven
        // binds.
        q.bindTo(rec()); j_2("q").bindTo(rec())
        assertEquals("q [bindNull[1], bindBlob[2, [9]], bindDouble[3, 1.5], bindDouble[4, 2.5], bindLong[5, 3], bindLong[6, 4], " +
            "bindLong[7, 5], bindLong[8, 6], bindString[9, s], bindLong[10, 1], bindLong[11, 0]]", "${q.getSql()} $log")
        // A Char is an unsupported type, and the error message names the value and its one-based
        // index.
        val e = assertThrows(IllegalArgumentException::class.java) { j_2(19, "q", arrayOf('c')).bindTo(rec()) }
        assertTrue(e.message!!.startsWith("Cannot bind c at index 1 Supported"))
    }

    @Test
    fun pagerInsets() {
        val p = androidx.viewpager.widget.ViewPager(RuntimeEnvironment.getApplication())
        // Each child logs the insets it was given and returns its own Rect as the replacement.
        for (r in listOf(Rect(0, 2, 3, 4), Rect(1, 2, 0, 4))) p.addView(android.view.View(p.context).also {
            ViewCompat.setOnApplyWindowInsetsListener(it) { _, i -> log += i.systemWindowInsets; i.replaceSystemWindowInsets(r) }
        })
        val i = insets.InsetsSnapshot(WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(1, 2, 3, 4)).build())
        // Each edge of the result is the smallest value any child returned: left is min(0,1)=0,
        // top is 2, right is min(3,0)=0 and bottom is 4.
        assertEquals(Insets.of(0, 2, 0, 4), j_2(p).onApplyWindowInsets(p, i).impl.systemWindowInsets)
        // Both children must see the original insets, not the output of the child before them.
        assertEquals(List(2) { i.impl.systemWindowInsets }, log.take(2))
        log.clear(); p.fitsSystemWindows = true
        // With fitsSystemWindows set, the insets come back consumed and no child listener is
        // called.
        assertTrue(j_2(p).onApplyWindowInsets(p, i).impl.isConsumed && log.isEmpty())
    }

    @Test
    fun operation() {
        // Two separate instances are used: one completes on the test thread, the other fails from
        // a background thread.
        val (op, bad) = List(2) { j_2(22) }
        val r = op.second as SettableResult
        assertTrue((op.first as MutableLiveData<*>).value === Operation.IN_PROGRESS && !r.isDone)
        val ok = Operation.SUCCESS; op.handleWorkState(ok)
        assertTrue((op.first as MutableLiveData<*>).value === ok && r.get() === ok)
        val e = Exception(); val failed = Operation.State.FAILURE(e)
        // The failure is reported from another thread, so idle() is needed before the LiveData
        // value can be read.
        Thread { bad.handleWorkState(failed) }.apply { start(); join() }; idle()
        assertSame(failed, (bad.first as MutableLiveData<*>).value)
        // The future rethrows the failure wrapped in another exception, with the original
        // exception as its cause.
        assertSame(e, assertThrows(Exception::class.java) { (bad.second as SettableResult).get() }.cause)
    }

    @Test
    fun pair() {
        val p = j_2(24, "a", null)
        assertTrue(p == p && p == j_2(24, "a", null))
        assertFalse(p == j_2(24, "a", "b") || p == j_2(24, "b", null) || p.equals("a"))
        // The expected hashes match XOR-ing the two element hashes with null counted as 0: "a"
        // with null gives "a".hashCode(), and "x" XOR "x" gives 0.
        assertEquals("${"a".hashCode()} 0 Pair{a null}", "${p.hashCode()} ${j_2(24, "x", "x").hashCode()} $p")
    }

    @Test
    fun quotedOptions() {
        // The inputs cover a quote, a tab, a control character, the line and paragraph separators,
        // a non-ASCII letter and a long run of characters.
        val n = arrayOf("a\"b\tc\u0001", "x\u2028y\u2029", "é" + "z".repeat(40))
        val o = j_2.quotedOptions(*n)
        assertArrayEquals(n, o.first as Array<*>)
        // Special characters come back as escapes followed by a closing quote. The third string
        // keeps é and its long tail unchanged and only gains the quote.
        assertEquals(listOf("a\\\"b\\tc\\u0001\"", "x\\u2028y\\u2029\"", n[2] + "\""), (o.second as List<*>).map { "$it" })
    }

    @Test
    fun orientation() {
        val pool = object : BytePool {}
        var fail = false
        val parser = object : HeaderParser {
            // Throws when fail is set or when the pool passed in is not the test's pool, so a
            // success proves the pool was forwarded unchanged.
            fun r(b: Int, p: BytePool?) = if (fail || p !== pool) throw IOException() else b
            override fun orientationFromBuffer(b: ByteBuffer, p: BytePool?) = r(b.get().toInt(), p)
            override fun orientationFromStream(s: InputStream, p: BytePool?) = r(s.read(), p)
        }
        val buf = ByteBuffer.wrap(byteArrayOf(6)); val s = ByteArrayInputStream(byteArrayOf(3))
        val js = listOf(j_2(26, buf, pool), j_2(27, s, pool))
        assertEquals(listOf(6, 3), js.map { it.getOrientation(parser) })
        fail = true; js.forEach { assertThrows(IOException::class.java) { it.getOrientation(parser) } }
        // The failed buffer read has already consumed its byte when r() throws, so position 0
        // shows the buffer was rewound. Reading 3 again shows the stream was reset to its start.
        assertEquals("0 3", "${buf.position()} ${s.read()}")
    }

    @Test
    fun spanLookup() {
        val s = j_2(0, null, null)
        s.ensureCapacity(5); (s.first as IntArray)[10] = 7; s.ensureCapacity(30)
        // After the two growth calls the array holds 44 entries. The new slots hold -1, and index
        // 10 keeps the 7 written earlier.
        assertEquals("44 -1 7 -1", (s.first as IntArray).let { "${it.size} ${it[0]} ${it[10]} ${it[43]}" })
        val items = mutableListOf(p1_2(1), p1_2(3), p1_2(7))
        s.first = IntArray(11) { it }; s.second = items
        // insertGap(2, 3) moves entries from index 2 onward three places right and fills the gap
        // with -1. The values themselves are not changed.
        s.insertGap(2, 3); assertEquals("0 1 -1 -1 -1 2 3 4 5 6 7", ints(s))
        // The item values 1, 3 and 7 became 1, 6 and 10 after the gap. removeRange(1, 2) then
        // drops 1 and moves the rest down by 2, giving 4 and 8, and pads the array's tail with -1.
        s.removeRange(1, 2); assertEquals("0 -1 -1 2 3 4 5 6 7 -1 -1 [4, 8]", ints(s) + " " + items.map { it.a })
        s.first = IntArray(11) { it }; s.second = mutableListOf(p1_2(3), p1_2(7))
        // Starting at 3, 9 and 11 returns 8, 11 and -1. A start at or past the array length yields
        // -1.
        assertEquals(listOf(8, 11, -1), listOf(3, 9, 11).map { s.removeMappingsFrom(it) })
        assertEquals("0 1 2 -1 -1 -1 -1 -1 8 -1 -1", ints(s))
        // A lone item beyond the array length makes the clearing run to the end, which returns 11.
        s.second = mutableListOf(p1_2(12)); assertEquals(11, s.removeMappingsFrom(9))
        s.clearState(); assertEquals(List(11) { -1 } + null, (s.first as IntArray).toList() + s.second)
    }

    @Test
    fun fontEvents() {
        val e = j_2(30, rec<fontrequest.FontRequestCallback>(), Handler(Looper.getMainLooper()))
        // Both events are posted rather than delivered inline. Code 0 with a typeface reaches
        // onTypefaceRetrieved, and code -3 reaches onTypefaceRequestFailed with that code.
        e.postEvent(FontFetchResult(0, Typeface.DEFAULT)); e.postEvent(FontFetchResult(-3, null))
        assertTrue(log.isEmpty()); idle()
        assertEquals(listOf("onTypefaceRetrieved[${Typeface.DEFAULT}]", "onTypefaceRequestFailed[-3]"), log)
    }

    @Test
    fun reward() {
        // With a null adapter nothing is logged under Diagnostics. With a CommandAdapter exactly
        // one line names the reward callback.
        assertEquals(listOf(listOf(), listOf("CommandAdapter -> onUserEarnedReward()")), listOf(null, ads.CommandAdapter()).map {
            j_2(30, it, null).onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem(1, "c"))
            org.robolectric.shadows.ShadowLog.getLogsForTag("Diagnostics").map { it.msg }
        })
    }

    /**
     * mode selects the cache strategy and o is the origin the fetcher reports. Passing an
     * Exception as data takes the failure path. stale gives the generator a different load than
     * the one the callback carries.
     */
    private fun fetch(mode: Int, o: DataOrigin, data: Any?, stale: Boolean = false): String {
        log.clear()
        val df = object : DataFetcher { override fun getDataSource() = o }
        val fd = FetchData("s", df)
        val g = SourceFetchGenerator(FetchHelper(CacheStrategyImpl(mode)), rec())
        // A separate FetchData instance makes the callback's fd stop matching the current load, so
        // the callback's result must be ignored.
        g.loadData = if (stale) FetchData("s", df) else fd; g.originalKey = "k"
        j_2(30, fd, g).run { if (data is Exception) onLoadFailed(data) else onDataReady(data) }
        // Removing the onDataFetcher prefix keeps the expected strings short.
        return "$log ${g.dataToCache}".replace("onDataFetcher", "")
    }

    @Test
    fun dataCallback() {
        val x = Exception("x")
        // Only mode 2 with LOCAL and mode 0 with REMOTE and non-null data keep the data to cache
        // and ask for a reschedule. All other cases pass the data straight on. Failures report
        // REMOTE, and stale loads log nothing at all.
        assertEquals(listOf("[Ready[s, d, REMOTE, k]] null", "[Ready[s, d, MEMORY_CACHE, k]] null", "[Ready[s, d, LOCAL, k]] null",
            "[Ready[s, null, REMOTE, k]] null", "[reschedule[]] d", "[reschedule[]] d", "[Failed[k, $x, REMOTE]] null", "[] null", "[] null"),
            listOf(fetch(1, REMOTE, "d"), fetch(2, MEMORY_CACHE, "d"), fetch(0, LOCAL, "d"), fetch(0, REMOTE, null), fetch(2, LOCAL, "d"),
                fetch(0, REMOTE, "d"), fetch(0, REMOTE, x), fetch(0, REMOTE, "d", true), fetch(0, REMOTE, x, true)))
    }
}
