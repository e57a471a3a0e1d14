/*
 * Attached to an onboarding page, this observer reapplies the visibility of the page's native ad
 * space on every resume, using the page's bannerEnabled and adShown flags.
 */
package observers

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.brivatro.fakecall.prankcall.onbording.StartFragment_1
import com.brivatro.fakecall.prankcall.onbording.StartFragment_2

/**
 * On each resume of an onboarding page (kind 1 the first, 2 the second), its ad space shows only
 * while ads are enabled there and an ad has arrived.
 */
class FragmentLifecycleObserver(val fragment: Fragment, val kind: Int) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        // A kind that does not match the fragment's class makes the cast throw. Kinds other than 1
        // and 2 do nothing.
        when (kind) {
            1 -> {
                val page = fragment as StartFragment_1
                page.binding.layoutAdNativeLarge.visibility = if (page.bannerEnabled && page.adShown) View.VISIBLE else View.GONE
            }
            2 -> {
                val page = fragment as StartFragment_2
                page.binding.layoutAdNativeLarge.visibility = if (page.bannerEnabled && page.adShown) View.VISIBLE else View.GONE
            }
        }
    }
}
