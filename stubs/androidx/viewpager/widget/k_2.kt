// Stand-in for the pager widget class (obfuscated name): a ViewPager whose window-insets listener is j_2 kind 20.
package androidx.viewpager.widget

import android.content.Context
import android.support.v4.media.j_2
import android.util.AttributeSet
import androidx.core.view.ViewCompat
import insets.InsetsSnapshot

open class k_2 : ViewPager {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // Replaces the listener ViewPager installs: children get the insets and each side shrinks to the smallest.
        val listener = j_2(this)
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            listener.onApplyWindowInsets(v, InsetsSnapshot(insets)).impl
        }
    }
}
