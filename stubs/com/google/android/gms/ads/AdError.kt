// Stand-in for the mobile ads SDK's AdError: why an ad failed to load or show.
package com.google.android.gms.ads

class AdError(val code: Int, val message: String, val domain: String) {

    /**
     * Plain text here; the Mobile Ads SDK's AdError gives a JSON form.
     */
    override fun toString(): String = "AdError(code=$code, message=$message, domain=$domain)"
}
