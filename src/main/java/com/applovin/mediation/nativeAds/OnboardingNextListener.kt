/*
 * Handles the Next buttons of the onboarding pages.
 */
package com.applovin.mediation.nativeAds

import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment

import com.brivatro.fakecall.prankcall.activities.VideoCallActivity
import com.brivatro.fakecall.prankcall.onbording.StartFragment_2

/**
 * The onboarding "Next" click: kind 5 moves from the first page to the second in the same
 * container; kind 6 opens the video call and closes the onboarding.
 */
class OnboardingNextListener(val owner: Any?, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val fragment = owner as Fragment
        when (kind) {
            // The second page replaces the first in the container with the fragment's id; nothing
            // is added to the back stack, so Back does not return to the first page.
            5 -> fragment.parentFragmentManager.beginTransaction().replace(fragment.id, StartFragment_2()).commit()
            6 -> {
                val activity = fragment.requireActivity()
                activity.startActivity(Intent(activity, VideoCallActivity::class.java))
                // Finishing after the call starts removes onboarding, so Back from the call does
                // not lead to it.
                activity.finish()
            }
        }
    }
}
