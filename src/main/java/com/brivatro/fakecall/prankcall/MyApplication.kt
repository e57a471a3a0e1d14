/*
 * Starts ad-related setup when the process starts, and keeps the shared ad unit ids, analytics
 * logging and call-screen window setup in one companion. Each onboarding native ad is loaded in
 * onCreate and posted to its own MutableLiveData, which the pages observe.
 */
package com.brivatro.fakecall.prankcall

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.WindowManager

import androidx.lifecycle.MutableLiveData

import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Holds the app-wide ad settings and preloads the two onboarding native ads, so each onboarding
 * page shows its ad as soon as it arrives.
 */
class MyApplication : Application() {

    companion object {
        // Every third ad-triggering click shows an interstitial.
        const val adClickThreshold = 3
        const val interstitialPrimaryId = "ca-app-pub-3940256099942544/1033173712"
        const val interstitialSecondaryId = "ca-app-pub-3940256099942544/8691691433"
        const val bannerAdId = "ca-app-pub-3940256099942544/6300978111"
        const val nativeOnboardingOneId = "ca-app-pub-3940256099942544/2247696110"
        const val nativeOnboardingTwoId = "ca-app-pub-3940256099942544/1044960115"

        /**
         * LiveData keeps the latest ad, so a page that starts observing after the load still
         * receives it; until a load succeeds there is no value and observers are not called.
         */
        val onboardingNativeAdOne = MutableLiveData<NativeAd>()
        val onboardingNativeAdTwo = MutableLiveData<NativeAd>()

        fun logEvent(bundle: Bundle, name: String) {
            // Writes only the event name and bundle to logcat, at info level.
            Log.i("Analytics", "$name $bundle")
        }

        // A call screen keeps the display on while it is shown.
        fun setupActivity(activity: Activity) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onCreate() {
        super.onCreate()
        com.facebook.v_2.init(this)
        // Both loads start at process start, before any onboarding page exists.
        NativeAd.load(this, nativeOnboardingOneId, object : AdLoadCallback<NativeAd>() {
            override fun onAdLoaded(ad: NativeAd) = onboardingNativeAdOne.setValue(ad)
        })
        NativeAd.load(this, nativeOnboardingTwoId, object : AdLoadCallback<NativeAd>() {
            override fun onAdLoaded(ad: NativeAd) = onboardingNativeAdTwo.setValue(ad)
        })
    }
}
