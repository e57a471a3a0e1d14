/*
 * Finds the interstitial controller through its owner and closes that controller's loading dialog
 * if it is still showing.
 */
package preview

import android.app.Activity
import android.content.Context

import ads.InterstitialController
import ads.InterstitialShowCallback

/**
 * Closes the loading dialog once the interstitial is up: kind 8 for an InterstitialController
 * owner, kind 9 for an InterstitialShowCallback owner. A destroyed activity's dialog is left alone.
 */
class IndexedTask(val kind: Int, val owner: Any, val context: Context) : Runnable {

    override fun run() {
        // Kinds other than 8 and 9 return without touching any dialog.
        val controller = when (kind) {
            8 -> owner as InterstitialController
            9 -> (owner as InterstitialShowCallback).controller as InterstitialController
            else -> return
        }
        val dialog = controller.manager.loadingDialog
        // isDestroyed is checked because dismissing a dialog of a destroyed activity can throw.
        // context must be an Activity, or the cast fails.
        if (dialog != null && dialog.isShowing && !(context as Activity).isDestroyed) {
            dialog.dismiss()
        }
    }
}
