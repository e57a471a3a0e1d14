// Stand-in for the mobile ads SDK's interstitial. It draws nothing: a shown ad records the
// activity it was shown in, becomes lastShown, and is closed right after.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.FullScreenContentCallback

open class InterstitialAd(val adUnitId: String) {

    companion object {
        fun load(context: Context, adUnitId: String, callback: AdLoadCallback<InterstitialAd>) =
            callback.deliver(adUnitId, InterstitialAd(adUnitId))

        var lastShown: InterstitialAd? = null
    }

    var fullScreenContentCallback: FullScreenContentCallback? = null

    var shownIn: Activity? = null

    open fun show(activity: Activity) {
        shownIn = activity
        lastShown = this
        // The SDK calls onAdDismissedFullScreenContent only when the user closes a displayed ad;
        // here it follows on the next main-loop turn.
        Handler(Looper.getMainLooper()).post { fullScreenContentCallback?.onAdDismissedFullScreenContent() }
    }
}
