/*
 * Fills an onboarding page's large native ad slot when its preloaded ad arrives.
 */
package callbacks

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.brivatro.fakecall.prankcall.onbording.StartFragment_1
import com.brivatro.fakecall.prankcall.onbording.StartFragment_2
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Shows a preloaded onboarding native ad on its page: kind 8 on the first page, 9 on the second.
 */
class NativeAdObserver(val fragment: Fragment, val kind: Int) : Observer<NativeAd> {

    override fun onChanged(value: NativeAd) {
        // A kind other than 8 or 9 ignores the ad; a fragment of the wrong page type makes the
        // cast throw ClassCastException.
        when (kind) {
            8 -> {
                val page = fragment as StartFragment_1
                page.binding.includeLarge.adHeadline.text = value.headline
                // adShown is set even when bannerEnabled is false; the headline is still filled
                // in, but the layout's visibility is left as it was.
                page.adShown = true
                if (page.bannerEnabled) page.binding.layoutAdNativeLarge.visibility = View.VISIBLE
            }
            9 -> {
                val page = fragment as StartFragment_2
                page.binding.includeLarge.adHeadline.text = value.headline
                page.adShown = true
                if (page.bannerEnabled) page.binding.layoutAdNativeLarge.visibility = View.VISIBLE
            }
        }
    }
}
