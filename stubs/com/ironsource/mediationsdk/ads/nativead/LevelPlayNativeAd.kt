// Stand-in for the mediation SDK's native ad: each static records its call in `calls`.
package com.ironsource.mediationsdk.ads.nativead

import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo

open class AdapterNativeAdData

open class LevelPlayNativeAd {
    companion object {
        val calls = mutableListOf<List<Any?>>()
        fun f(ad: LevelPlayNativeAd, data: AdapterNativeAdData, binder: AdapterNativeAdViewBinder, info: AdInfo) {
            calls.add(listOf("f", ad, data, binder, info))
        }
    }
}
