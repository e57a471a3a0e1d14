// Stand-in for the mobile ads SDK's native ad: its headline names the ad unit it was loaded for.
package com.google.android.gms.ads.nativead

import android.content.Context

import com.google.android.gms.ads.AdLoadCallback

class NativeAd(val adUnitId: String) {

    companion object {
        fun load(context: Context, adUnitId: String, callback: AdLoadCallback<NativeAd>) =
            callback.deliver(adUnitId, NativeAd(adUnitId))
    }

    /**
     * Echoes the ad unit id; an SDK native ad's headline comes from the served ad.
     */
    val headline: String get() = adUnitId
}
