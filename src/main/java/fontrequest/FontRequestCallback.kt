/*
 * One method reports the fetched typeface, the other an int failure reason.
 */
package fontrequest

import android.graphics.Typeface

/** Receives the outcome of a font request. */
interface FontRequestCallback {
    fun onTypefaceRetrieved(typeface: Typeface?)

    fun onTypefaceRequestFailed(reason: Int)
}
