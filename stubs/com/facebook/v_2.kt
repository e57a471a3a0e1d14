// Stand-in for an analytics SDK's entry object: keeps the application context it is initialised with.
package com.facebook

import android.content.Context

object v_2 {
    private lateinit var context: Context

    /** Initialises with the app's context; the app calls it at start. */
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /** The application context given to [init]. */
    fun a(): Context = context
}
