/*
 * Holds process-wide state in plain fields (the last interstitial trigger and the front activity),
 * plus a view lookup by id that also checks the root itself.
 */
package utils

import android.app.Activity
import android.view.View

object AppUtils {

    // What triggered the last interstitial, e.g. "adClick".
    var adTrigger: String? = null

    // The activity in front, set when it resumes.
    var currentActivity: Activity? = null

    // Searches rootView and its descendants; null when no view has the id.
    fun findChildViewById(id: Int, rootView: View): View? = rootView.findViewById(id)
}
