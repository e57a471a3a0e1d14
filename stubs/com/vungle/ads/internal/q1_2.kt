// Stand-in for the video-ad SDK's internal class: the static records its call in `calls`.
package com.vungle.ads.internal

import android.content.Context
import delegates.ResultHandler

open class q1_2 {
    companion object {
        val calls = mutableListOf<List<Any?>>()

        /** Hands the requested [name] back to [handler] once recorded. */
        fun b(context: Context, name: String, owner: q1_2, handler: ResultHandler) {
            calls.add(listOf("b", context, name, owner, handler))
            handler.onResult(name)
        }
    }
}
