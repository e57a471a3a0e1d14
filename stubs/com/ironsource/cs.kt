// Stand-in for the mediation SDK's internal classes: each static records its call in `calls`.
package com.ironsource

import android.content.Context

open class ur

open class wr

object cs {
    val calls = mutableListOf<List<Any?>>()
    fun d(owner: ur, context: Context, listener: wr, appContext: Context) {
        calls.add(listOf("d", owner, context, listener, appContext))
    }
}
