// Stand-in for the fullscreen-ad SDK's internal ad view controller (type only).
package com.applovin.impl.adview

open class a_2
