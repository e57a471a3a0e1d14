// Stand-in for the fullscreen-ad SDK's public ad view types (no SDK jar on the class path).
package com.applovin.adview

import com.applovin.sdk.AppLovinAd

open class AppLovinAdView

enum class AppLovinAdViewDisplayErrorCode { UNSPECIFIED }

fun interface AppLovinAdViewEventListener {
    fun adFailedToDisplay(ad: AppLovinAd, view: AppLovinAdView, code: AppLovinAdViewDisplayErrorCode)
}

open class AppLovinFullscreenAdViewObserver
