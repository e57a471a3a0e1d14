// Stand-in for the mediation adapter of an ad network: its SDK initializer `b` records each call in `calls`.
package com.google.ads.mediation.mintegral

import android.content.Context

/** Told once the SDK has finished initializing. */
interface InitStatusListener {
    fun onInitDone(success: Boolean, message: String?)
}

open class MintegralMediationAdapter {
    /** Initializes the SDK; it needs a context and reports at once, without network. */
    class Initializer {
        val calls = mutableListOf<List<Any?>>()
        fun init(config: Map<*, *>?, context: Context?, listener: InitStatusListener) {
            calls.add(listOf("init", config, context, listener))
            if (context != null) listener.onInitDone(true, null) else listener.onInitDone(false, "No context to initialize with")
        }
    }

    companion object {
        val b = Initializer()
    }
}
