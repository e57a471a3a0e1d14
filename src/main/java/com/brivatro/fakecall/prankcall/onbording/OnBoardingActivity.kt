/*
 * Shows the first onboarding page fragment in the activity's content area.
 */
package com.brivatro.fakecall.prankcall.onbording

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * Launcher: hosts the onboarding pages, starting with the first one.
 */
class OnBoardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, where the fragment manager restores the page already shown
        // instead of resetting to the first.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, StartFragment_1()).commit()
        }
    }
}
