// Stand-in for the mediation SDK's native ad adapter: each static records its call in `calls`.
package com.ironsource.adapters.ironsource.nativeAd

import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import org.json.JSONObject

open class IronSourceNativeAdAdapter {
    companion object {
        val calls = mutableListOf<List<Any?>>()
        fun a(adapter: IronSourceNativeAdAdapter, config: JSONObject, listener: NativeAdSmashListener, serverData: String) {
            calls.add(listOf("a", adapter, config, listener, serverData))
        }
    }
}
