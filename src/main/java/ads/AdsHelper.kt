/*
 * Gives the app one shared AdsHelper that starts interstitial and banner loads and reports their
 * outcomes to a callback the caller supplies. For an interstitial, showInterstitial builds the
 * dialog and wraps it in an AdLoadingManager inside an InterstitialController. That controller is
 * passed down through every load attempt, so the fallback attempt and the failure path reach the
 * same dialog. A loaded interstitial gets an InterstitialShowCallback and is handed to a kind-6
 * DispatchTask, while banners use neither a dialog nor a controller.
 */
package ads

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

import dispatch.DispatchTask

/**
 * Loads and shows the app's ads. An interstitial tries the primary ad unit, then the secondary
 * one, with a loading dialog up meanwhile; its callback hears when the ad closes or fails.
 */
class AdsHelper private constructor() {

    companion object {
        /**
         * Built eagerly when the companion is first touched; the private constructor leaves
         * getInstance as the only way in, so every caller shares this one object.
         */
        private val instance = AdsHelper()

        fun getInstance(): AdsHelper = instance
    }

    /**
     * The dialog is shown before the load starts, so it is already up while the primary unit is
     * loading; loading is always flagged as enabled here.
     */
    fun showInterstitial(activity: Activity, primaryId: String, secondaryId: String, callback: com.facebook.appevents.j_2) {
        val dialog = Dialog(activity)
        dialog.setContentView(ProgressBar(activity))
        dialog.show()
        loadInterstitial(activity, primaryId, secondaryId, InterstitialController(AdLoadingManager(true, dialog)), callback)
    }

    private fun loadInterstitial(activity: Activity, adUnitId: String, fallbackId: String?,
                                 controller: InterstitialController, callback: com.facebook.appevents.j_2) {
        InterstitialAd.load(activity, adUnitId, object : AdLoadCallback<InterstitialAd>() {
            override fun onAdLoaded(ad: InterstitialAd) {
                // Attached before the ad is handed to the task below, so dismissal and show
                // failures already reach the app's callback by the time the task has the ad.
                ad.fullScreenContentCallback = InterstitialShowCallback(controller, callback)
                DispatchTask(controller, activity, callback, ad, 6).run()
            }

            override fun onAdFailedToLoad(error: AdError) {
                // The fallback attempt passes null as its own fallback, so there are at most two
                // loads: the primary fails, the secondary is tried, and if that fails too the else
                // branch runs.
                if (fallbackId != null) {
                    loadInterstitial(activity, fallbackId, null, controller, callback)
                } else {
                    // On the last failure the dialog comes down before the error is passed to the
                    // callback's g.
                    controller.manager.loadingDialog?.dismiss()
                    callback.g(error)
                }
            }
        })
    }

    fun loadBanner(activity: Activity, adUnitId: String, callback: com.facebook.appevents.j_2) {
        // Each call makes a fresh AdView with no loading dialog; success hands that view to
        // onBannerLoaded and failure passes the error to g.
        val adView = AdView(activity)
        adView.adUnitId = adUnitId
        adView.loadAd(object : AdLoadCallback<AdView>() {
            override fun onAdLoaded(ad: AdView) = callback.onBannerLoaded(ad)

            override fun onAdFailedToLoad(error: AdError) = callback.g(error)
        })
    }
}

// Whether a loading dialog is shown while a full-screen ad loads, and that dialog.
class AdLoadingManager(val loadingEnabled: Boolean, val loadingDialog: Dialog?)

// One interstitial being shown.
class InterstitialController(val manager: AdLoadingManager)

/**
 * Hears how a shown interstitial ends and tells the app's callback.
 */
class InterstitialShowCallback(val controller: Any?, val callback: com.facebook.appevents.j_2) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() = callback.onAdClosed()

    override fun onAdFailedToShowFullScreenContent(error: AdError) = callback.g(error)
}
