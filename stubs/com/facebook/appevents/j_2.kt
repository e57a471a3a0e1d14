// Stand-in for the ad wrapper's ad callback: m runs before a full-screen ad shows, g when an ad
// fails; the app overrides what it needs.
package com.facebook.appevents

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdView

open class j_2 {

    open fun m() {}

    open fun g(error: AdError) {}

    open fun onAdClosed() {}

    open fun onBannerLoaded(adView: AdView) {}
}
