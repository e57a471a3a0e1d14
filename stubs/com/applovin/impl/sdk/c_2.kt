// Stand-in for the fullscreen-ad SDK's internal core classes: each static records its call in `calls`.
package com.applovin.impl.sdk

import java.io.File

/** The SDK core instance (type only). */
open class j_2

open class c_2 {
    open class c_3
    open class a_2

    companion object {
        val calls = mutableListOf<List<Any?>>()
        fun a(owner: c_2, file: File, request: c_3, listener: a_2) {
            calls.add(listOf("a", owner, file, request, listener))
        }
    }
}
