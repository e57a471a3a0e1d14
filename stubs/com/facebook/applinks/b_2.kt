// Stand-in for the vendor logger: f logs errors, w warnings, e debug messages.
package com.facebook.applinks

import android.util.Log

object b_2 {

    fun f(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
