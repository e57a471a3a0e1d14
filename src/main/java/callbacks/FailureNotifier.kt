/*
 * Packages a font request's failure status as a Runnable so the report can be posted to another
 * thread; the status is passed on unchanged.
 */
package callbacks

import android.support.v4.media.j_2
import fontrequest.FontRequestCallback

/** Run on the request's handler: reports the failed request's status to the callback, if there is one. */
class FailureNotifier(
    @Suppress("UNUSED_PARAMETER") owner: j_2,
    private val callback: FontRequestCallback?,
    private val status: Int
) : Runnable {
    override fun run() {
        callback?.onTypefaceRequestFailed(status)
    }
}
