// Stand-in for the mobile ads SDK's full-screen ad callback.
package com.google.android.gms.ads

abstract class FullScreenContentCallback {

    open fun onAdDismissedFullScreenContent() {}

    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
}
