// Stand-in for the mobile-ads SDK's mediation init callback interface.
package com.google.android.gms.ads.mediation

interface InitializationCompleteCallback {
    fun onInitializationSucceeded()
    fun onInitializationFailed(error: String)
}
