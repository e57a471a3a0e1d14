// Stand-in for an analytics SDK's internal utility object: tells the app's name.
package com.facebook.internal

import android.content.Context

object g0_2 {
    /** The app's name, from its application label. */
    fun m(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()
}
