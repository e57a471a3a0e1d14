/*
 * Binds the root of an included native ad layout to its headline TextView, and fails fast with a
 * NullPointerException naming the missing id when the headline cannot be found.
 */
package adviews

import android.view.View
import android.widget.TextView

import com.brivatro.fakecall.prankcall.R

import utils.AppUtils

// View binding of the included native_large layout.
class NativeLargeBinding(val root: View, val adHeadline: TextView) {

    companion object {
        fun bind(view: View): NativeLargeBinding {
            val adHeadline = AppUtils.findChildViewById(R.id.ad_headline, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ad_headline))
            return NativeLargeBinding(view, adHeadline)
        }
    }
}
