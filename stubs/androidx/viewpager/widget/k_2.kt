// Stand-in for the pager widget class (obfuscated name): a plain ViewPager.
package androidx.viewpager.widget

import android.content.Context
import android.util.AttributeSet

open class k_2 : ViewPager {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
