// Stand-in for the mediation SDK's native ad listener interface (type only).
package com.ironsource.mediationsdk.ads.nativead.interfaces

interface NativeAdSmashListener
