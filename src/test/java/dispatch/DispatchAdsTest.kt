/*
 * Runs DispatchTask with each selector and checks its effect. Cases 6 and 7 show an interstitial
 * around a loading dialog and must respect whether the activity is resumed. Every other case gets
 * four arguments, and the test checks that the target's last recorded call received them in the
 * expected order. Cb flattens its two callbacks into a single string, so both the order and the
 * error text can be compared in one assertion.
 */
package dispatch

import ads.*
import android.app.*
import android.net.Uri
import android.os.Looper
import android.widget.*
import assets.AssetDescriptor
import com.applovin.adview.*
import com.applovin.impl.*
import com.applovin.impl.mediation.ads.*
import com.applovin.impl.sdk.*
import com.applovin.impl.sdk.utils.*
import com.applovin.sdk.AppLovinAd
import com.brivatro.fakecall.prankcall.onbording.OnBoardingActivity
import com.facebook.appevents.j_2
import com.google.ads.mediation.mintegral.*
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.mediation.*
import com.ironsource.*
import com.ironsource.adapters.ironsource.nativeAd.*
import com.ironsource.mediationsdk.ads.nativead.*
import com.ironsource.mediationsdk.ads.nativead.interfaces.*
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.*
import com.ironsource.mediationsdk.adunit.adapter.utility.*
import com.vungle.ads.internal.downloader.p_2
import com.vungle.ads.internal.load.*
import com.vungle.ads.internal.q1_2
import delegates.ResultHandler
import java.io.File
import java.time.Duration.ofMillis
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DispatchAdsTest {
    /**
     * Appends "m;" for each m() call, and the code and message for each g() call.
     */
    class Cb : j_2() {
        var log = ""
        override fun m() { log += "m;" }
        override fun g(error: AdError) { log += "${error.code} ${error.message}" }
    }

    fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(ofMillis(ms))

    @Test
    fun showsAdOnlyWhenResumed() {
        // Case 6 hands the controller to DispatchTask directly. Case 7 wraps it together with the
        // callback.
        for (c in 6..7) {
            val ac = Robolectric.buildActivity(OnBoardingActivity::class.java).setup()
            val a = ac.get()
            val cb = Cb()
            val ad = InterstitialAd("u")
            fun show(on: Boolean): Dialog {
                val d = Dialog(a).apply { show() }
                // With true, the dialog closes 1500 ms after the show. With false, it stays open.
                val ctl = InterstitialController(AdLoadingManager(on, d))
                DispatchTask(if (c == 6) ctl else InterstitialShowCallback(ctl, cb), a, cb, ad, c).run()
                return d
            }
            val d = show(true)
            val d1 = show(false)
            // Across both shows, the ad records this activity and the callback logs m() only once.
            assertSame(a, ad.shownIn); assertEquals("m;", cb.log)
            idle(1499); assertTrue(d.isShowing)
            idle(1); assertFalse(d.isShowing); assertTrue(d1.isShowing)
            // Once the activity is paused, showing fails with code 0 and the background message,
            // nothing is shown, and the dialog closes at once.
            ac.pause(); ad.shownIn = null
            assertFalse(show(true).isShowing); assertNull(ad.shownIn)
            assertEquals("m;0 Show fail in background after show loading ad", cb.log)
            ac.stop().destroy()
            // After the activity is destroyed, the new dialog is left showing.
            assertTrue(show(true).isShowing)
        }
    }

    /**
     * a holds the four task arguments. o lists by index which of them the last recorded call must
     * carry, in order, after its first element is dropped. The default "0123" expects all four as
     * given.
     */
    fun go(c: Int, calls: List<List<*>>, vararg a: Any?, o: String = "0123") {
        DispatchTask(a[0], a[1], a[2], a[3], c).run()
        assertEquals(o.map { a[it - '0'] }, calls.last().drop(1).take(o.length))
    }

    @Test
    fun sdkCasesPassArgsInOrder() {
        val x = Activity()
        val y = RuntimeEnvironment.getApplication()
        val f = File("f")
        val s = AssetDescriptor("u", "n")
        var h = ""
        val k = object : InitializationCompleteCallback {
            override fun onInitializationSucceeded() { h += "ok;" }
            override fun onInitializationFailed(error: String) { h += error }
        }
        go(8, a1_2.calls, a1_2(), com.applovin.impl.adview.a_2(), x, "p")
        go(9, h_2.calls, h_2(), h_2.b_2(), "n", "v")
        // Case 10 expects the arguments in the order 0, 2, 3, 1.
        go(10, h2_2.calls, h2_2(), FrameLayout(y), y, AppLovinFullscreenAdViewObserver(), o = "0231")
        go(11, l2_2.calls, AppLovinAdViewEventListener { _, _, _ -> }, object : AppLovinAd {}, AppLovinAdView(), AppLovinAdViewDisplayErrorCode.UNSPECIFIED)
        go(12, MaxFullscreenAdImpl.calls, MaxFullscreenAdImpl(), x, y, com.applovin.impl.mediation.d_2.b_2())
        // Cases 12 and 13 share one record list, and go() reads only its newest entry.
        go(13, MaxFullscreenAdImpl.calls, MaxFullscreenAdImpl(), "p", "c", x)
        go(14, c_2.calls, c_2(), f, c_2.c_3(), c_2.a_2())
        go(15, ImageViewUtils.calls, "u", com.applovin.impl.sdk.j_2(), ImageView(y), Uri.parse("v"))
        go(16, z1_2.calls, z1_2(), "n", y1_2(), JSONObject())
        // Case 20 checks only arguments 1 and 2. With the application as context the callback
        // reports success, and with null it fails with the message asserted below.
        for (z in listOf(y, null)) go(20, MintegralMediationAdapter.b.calls, MintegralMediationAdapter(), mapOf(1 to z), z, k, o = "12")
        assertEquals("ok;No context to initialize with", h)
        go(23, IronSourceNativeAdAdapter.calls, IronSourceNativeAdAdapter(), JSONObject(), object : NativeAdSmashListener {}, "s")
        go(24, cs.calls, ur(), x, wr(), y)
        go(25, LevelPlayNativeAd.calls, LevelPlayNativeAd(), AdapterNativeAdData(), AdapterNativeAdViewBinder(), AdInfo())
        go(26, q1_2.calls, x, "n", q1_2(), ResultHandler {})
        go(27, d_2.calls, f, d_2(), p_2(), i_2())
        // Cases 28 and 29 record into the same list, m_2.calls.
        go(28, m_2.calls, com.vungle.ads.internal.downloader.d_2(), p_2(), s, f)
        go(29, m_2.calls, f, File("g"), s, File("h"))
    }
}
