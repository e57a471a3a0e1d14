// Stand-in for the mobile ads SDK's load callback. Ads load without network, on the main thread:
// a blank ad unit id fails, any other loads.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

abstract class AdLoadCallback<T> {

    abstract fun onAdLoaded(ad: T)

    /**
     * Takes AdError here; the SDK's onAdFailedToLoad takes a LoadAdError.
     */
    open fun onAdFailedToLoad(error: AdError) {}

    internal fun deliver(adUnitId: String?, ad: T) {
        Handler(Looper.getMainLooper()).post {
            if (adUnitId.isNullOrBlank()) {
                onAdFailedToLoad(AdError(1, "Invalid ad unit id", "com.google.android.gms.ads"))
            } else {
                onAdLoaded(ad)
            }
        }
    }
}
