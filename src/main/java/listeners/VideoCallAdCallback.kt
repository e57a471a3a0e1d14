/*
 * Routes ad events for the video call screen into its views and its endCall, with kind choosing
 * between banner handling and interstitial handling.
 */
package listeners

import android.view.View
import android.view.ViewGroup

import com.brivatro.fakecall.prankcall.activities.VideoCallActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdView

/**
 * The call screen's ad callback: kind 0 for the banner, which fills bannerView or hides it on
 * failure; kind 1 for the interstitial, which ends the call once the ad closes or fails.
 */
class VideoCallAdCallback(val activity: VideoCallActivity, val kind: Int) : com.facebook.appevents.j_2() {

    /**
     * Any loaded banner is added into bannerView, which the cast requires to be a ViewGroup.
     */
    override fun onBannerLoaded(adView: AdView) {
        (activity.binding.bannerView as ViewGroup).addView(adView)
    }

    override fun onAdClosed() {
        if (kind == 1) activity.endCall()
    }

    /**
     * For a kind other than 0 or 1 the error is ignored.
     */
    override fun g(error: AdError) {
        when (kind) {
            0 -> activity.binding.bannerView.visibility = View.GONE
            1 -> activity.endCall()
        }
    }
}
