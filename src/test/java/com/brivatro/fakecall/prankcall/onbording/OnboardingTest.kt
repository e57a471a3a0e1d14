/*
 * Runs the two-page onboarding flow: each page's native ad, the second page's hand-off to the
 * video call, the language taken from preferences, and the flags that skip the second page's ad.
 * launch() writes preference pairs before building the activity, so they are in effect when it is
 * created. next() clicks Next and returns the page that replaced the first. The default locale and
 * the selected language are process-wide, so restore() puts them back after each test.
 */
package com.brivatro.fakecall.prankcall.onbording

import android.os.Looper
import android.view.View

import com.brivatro.fakecall.prankcall.MyApplication
import com.brivatro.fakecall.prankcall.activities.VideoCallActivity
import com.facebook.b_2

import java.util.Locale

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    private val locale = Locale.getDefault()
    /**
     * A getter, so each access fetches the preferences from the current application.
     */
    private val prefs get() = b_2.b(RuntimeEnvironment.getApplication()).a

    @After
    fun restore() {
        Locale.setDefault(locale)
        prefs.edit().remove("SELECTED_LANG").commit()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun launch(vararg kv: Pair<String, String>): ActivityController<OnBoardingActivity> {
        prefs.edit().apply { kv.forEach { putString(it.first, it.second) } }.commit()
        return Robolectric.buildActivity(OnBoardingActivity::class.java).setup().also { idle() }
    }

    private fun page(a: OnBoardingActivity) = a.supportFragmentManager.findFragmentById(android.R.id.content)

    private fun next(a: OnBoardingActivity): StartFragment_2 {
        (page(a) as StartFragment_1).binding.tvNext.performClick()
        idle()
        return page(a) as StartFragment_2
    }

    @Test
    fun pageOneShowsItsAdAndNextShowsPageTwo() {
        val c = launch()
        val p = page(c.get()) as StartFragment_1
        // The ad may have arrived in an earlier test (the live data outlives it): deliver it again.
        p.binding.layoutAdNativeLarge.visibility = View.GONE
        // Setting the value to itself makes the live data dispatch again to its active observers.
        MyApplication.onboardingNativeAdOne.run { value = value }
        assertTrue(p.adShown)
        assertEquals(View.VISIBLE, p.binding.layoutAdNativeLarge.visibility)
        assertEquals(MyApplication.nativeOnboardingOneId, p.binding.includeLarge.adHeadline.text.toString())
        // With bannerEnabled false, a pause followed by a resume hides the ad container.
        p.bannerEnabled = false
        c.pause().resume()
        assertEquals(View.GONE, p.binding.layoutAdNativeLarge.visibility)
        next(c.get())
    }

    @Test
    fun pageTwoShowsItsAdAndNextOpensTheCall() {
        val a = launch().get()
        val p = next(a)
        p.binding.layoutAdNativeLarge.visibility = View.GONE
        MyApplication.onboardingNativeAdTwo.run { value = value }
        assertTrue(p.adShown)
        assertEquals(View.VISIBLE, p.binding.layoutAdNativeLarge.visibility)
        assertEquals(MyApplication.nativeOnboardingTwoId, p.binding.includeLarge.adHeadline.text.toString())
        p.binding.tvNext.performClick()
        assertEquals(VideoCallActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun eachPageAppliesTheSelectedLanguage() {
        val a = launch("SELECTED_LANG" to "fr").get()
        // Selecting fr makes Next read Suivant and also switches the process default locale.
        assertEquals("Suivant", (page(a) as StartFragment_1).binding.tvNext.text.toString())
        assertEquals("fr", Locale.getDefault().language)
        // The second page applies the language when it is created, so changing the preference
        // before next() switches it to English.
        prefs.edit().putString("SELECTED_LANG", "en").commit()
        assertEquals("Next", next(a).binding.tvNext.text.toString())
        assertEquals("en", Locale.getDefault().language)
    }

    @Test
    fun pageTwoSkipsTheAdOnlyWhenBothFlagsAreOne() {
        // Only the 1 and 1 combination skips the ad and shows the swipe view instead. Any 0 keeps
        // the ad.
        for ((f1, f2) in listOf("1" to "1", "1" to "0", "0" to "1")) {
            val p = next(launch("native_full_onb_1_show" to f1, "native_full_onb_2_show" to f2).get())
            val skip = f1 == "1" && f2 == "1"
            assertEquals(!skip, p.adShown)
            assertEquals(if (skip) View.GONE else View.VISIBLE, p.binding.layoutAdNativeLarge.visibility)
            assertEquals(if (skip) View.VISIBLE else View.GONE, p.binding.flSwipe.visibility)
        }
    }
}
