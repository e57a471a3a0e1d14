// Stand-in for the video-ad SDK's internal download types (type only).
package com.vungle.ads.internal.downloader

open class p_2

open class d_2
