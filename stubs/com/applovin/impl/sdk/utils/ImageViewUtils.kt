// Stand-in for the fullscreen-ad SDK's image helper: records each call in `calls` and shows the image.
package com.applovin.impl.sdk.utils

import android.net.Uri
import android.widget.ImageView
import com.applovin.impl.sdk.j_2

object ImageViewUtils {
    val calls = mutableListOf<List<Any?>>()
    fun d(url: String, sdk: j_2, view: ImageView, uri: Uri) {
        calls.add(listOf("d", url, sdk, view, uri))
        view.setImageURI(uri)
    }
}
