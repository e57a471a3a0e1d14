// Stand-in for the vendor settings holder: the app's shared preferences, in a.
package com.facebook

import android.content.Context
import android.content.SharedPreferences

class b_2(val a: SharedPreferences) {

    companion object {
        fun b(context: Context): b_2 =
            b_2(context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE))
    }
}
