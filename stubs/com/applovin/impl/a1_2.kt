// Stand-in for the fullscreen-ad SDK's internal classes: each static records its call in `calls`.
package com.applovin.impl

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.adview.a_2
import com.applovin.sdk.AppLovinAd
import org.json.JSONObject

open class a1_2 {
    companion object {
        val calls = mutableListOf<List<Any?>>()
        fun b(owner: a1_2, view: a_2, activity: Activity, placement: String) {
            calls.add(listOf("b", owner, view, activity, placement))
        }
    }
}

open class h_2 {
    open class b_2

    companion object {
        val calls = mutableListOf<List<Any?>>()
        fun a(owner: h_2, listener: b_2, name: String, value: String) {
            calls.add(listOf("a", owner, listener, name, value))
        }
    }
}

open class h2_2 {
    companion object {
        val calls = mutableListOf<List<Any?>>()
        fun a(owner: h2_2, context: Context, observer: AppLovinFullscreenAdViewObserver, parent: ViewGroup) {
            calls.add(listOf("a", owner, context, observer, parent))
        }
    }
}

/** Delivers ad view events to the app's listener. */
object l2_2 {
    val calls = mutableListOf<List<Any?>>()
    fun w(listener: AppLovinAdViewEventListener, ad: AppLovinAd, view: AppLovinAdView, code: AppLovinAdViewDisplayErrorCode) {
        calls.add(listOf("w", listener, ad, view, code))
        listener.adFailedToDisplay(ad, view, code)
    }
}

open class y1_2

open class z1_2 {
    companion object {
        val calls = mutableListOf<List<Any?>>()
        fun b(owner: z1_2, name: String, request: y1_2, json: JSONObject) {
            calls.add(listOf("b", owner, name, request, json))
        }
    }
}
