// Stand-in for the video-ad SDK's internal asset loaders: each static records its call in `calls`.
package com.vungle.ads.internal.load

import assets.AssetDescriptor
import com.vungle.ads.internal.downloader.p_2
import java.io.File
import com.vungle.ads.internal.downloader.d_2 as Downloader

open class i_2

open class d_2 {
    companion object {
        val calls = mutableListOf<List<Any?>>()
        fun a(file: File, loader: d_2, request: p_2, listener: i_2) {
            calls.add(listOf("a", file, loader, request, listener))
        }
    }
}

object m_2 {
    val calls = mutableListOf<List<Any?>>()
    fun b(downloader: Downloader, request: p_2, asset: AssetDescriptor, file: File) {
        calls.add(listOf("b", downloader, request, asset, file))
    }

    fun a(file: File, dir: File, asset: AssetDescriptor, target: File) {
        calls.add(listOf("a", file, dir, asset, target))
    }
}
