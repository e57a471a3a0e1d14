// Stand-in for the image-loading library's DataFetcher.DataCallback (obfuscated name).
package com.bumptech.glide.load.data

/** f receives the fetched data (null when there is none); c receives why the fetch failed. */
interface d_2 {
    fun f(data: Any?)

    fun c(exception: Exception)
}
