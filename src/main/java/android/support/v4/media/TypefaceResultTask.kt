/*
 * Packages a font request's retrieved typeface as a Runnable so its delivery can be posted to
 * another thread; a null typeface is passed through as is.
 */
package android.support.v4.media

import android.graphics.Typeface
import fontrequest.FontRequestCallback

/** Run on the request's handler; kind 1 hands the retrieved typeface to the callback, if there is one. */
class TypefaceResultTask(
    @Suppress("UNUSED_PARAMETER") owner: j_2,
    private val callback: FontRequestCallback?,
    private val result: Typeface?,
    val kind: Int
) : Runnable {

    override fun run() {
        callback?.onTypefaceRetrieved(result)
    }
}
