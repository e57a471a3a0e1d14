// Stand-in for the mobile ads SDK's banner view: an empty view that loads for its ad unit.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

class AdView(context: Context) : FrameLayout(context) {

    var adUnitId: String? = null

    /**
     * Takes a callback, where the SDK's loadAd takes an AdRequest.
     */
    fun loadAd(callback: AdLoadCallback<AdView>) = callback.deliver(adUnitId, this)
}
