/*
 * Checks that the onboarding activity opens on the first page, placed in the content container,
 * and that its Next button is visible and uses the app's next string.
 */
package com.brivatro.fakecall.prankcall

import android.view.View

import com.brivatro.fakecall.prankcall.onbording.OnBoardingActivity
import com.brivatro.fakecall.prankcall.onbording.StartFragment_1

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    @Test
    fun launcherShowsFirstPageWithNext() {
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        // The page is looked up by the android.R.id.content container id, so the activity must add
        // it there.
        val page = activity.supportFragmentManager.findFragmentById(android.R.id.content)
        assertTrue(page is StartFragment_1)
        val next = (page as StartFragment_1).binding.tvNext
        assertEquals(View.VISIBLE, next.visibility)
        assertEquals(activity.getString(R.string.next), next.text.toString())
    }
}
