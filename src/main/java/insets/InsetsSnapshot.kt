/*
 * Wraps WindowInsetsCompat so views and listeners pass insets around as InsetsSnapshot, and the
 * helper object hands the wrapped insets to ViewCompat and wraps the result again. The side
 * getters and replaceInsets work only on the system-window insets; replaceInsets returns a new
 * snapshot and leaves the receiver as it was.
 */
package insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Window insets; the side getters read the system-window insets. */
@Suppress("DEPRECATION")
class InsetsSnapshot(val impl: WindowInsetsCompat) {
    fun getLeft(): Int = impl.systemWindowInsetLeft

    fun getTop(): Int = impl.systemWindowInsetTop

    fun getRight(): Int = impl.systemWindowInsetRight

    fun getBottom(): Int = impl.systemWindowInsetBottom

    /** A copy with these system-window insets. */
    fun replaceInsets(left: Int, top: Int, right: Int, bottom: Int): InsetsSnapshot =
        InsetsSnapshot(impl.replaceSystemWindowInsets(left, top, right, bottom))
}

/** Decides which insets a view applies, given the insets it receives. */
interface InsetsListener {
    fun onApplyWindowInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot
}

/**
 * Each result is wrapped anew, so callers get a new snapshot rather than the one they passed in.
 */
object ViewInsetsHelper {
    /** Lets the view apply the insets itself and returns what is left. */
    fun onApplyInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot =
        InsetsSnapshot(ViewCompat.onApplyWindowInsets(view, insets.impl))

    /** Sends the insets to the view and its subtree and returns what they report. */
    fun dispatchInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot =
        InsetsSnapshot(ViewCompat.dispatchApplyWindowInsets(view, insets.impl))
}
