// Stand-in for the fullscreen-ad SDK's mediated fullscreen ad: each static records its call in `calls`.
package com.applovin.impl.mediation.ads

import android.app.Activity
import android.content.Context
import com.applovin.impl.mediation.d_2

open class MaxFullscreenAdImpl {
    companion object {
        val calls = mutableListOf<List<Any?>>()
        fun d(ad: MaxFullscreenAdImpl, activity: Activity, context: Context, listener: d_2.b_2) {
            calls.add(listOf("d", ad, activity, context, listener))
        }

        /** The show body: placement, custom data, activity. */
        fun b(ad: MaxFullscreenAdImpl, placement: String, customData: String, activity: Activity) {
            calls.add(listOf("b", ad, placement, customData, activity))
        }
    }
}
