/*
 * Lets one listener type serve two uses, chosen by which constructor runs. The two-argument
 * constructor fixes kind at 2 and stores the future and flag, while the adapter constructor takes
 * its kind from the caller and keeps only the callback. onInitDone turns the SDK's boolean result
 * into the matching success or failure call.
 */
package android.support.v4.media.session

import android.content.Context
import com.google.ads.mediation.mintegral.InitStatusListener
import com.google.ads.mediation.mintegral.MintegralMediationAdapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One class, two roles by [kind]. Kind 2: a pending task, its [future] and the flag [cancelled] set when
 * it is cancelled. Kind 28: hands an ad SDK's init result on to [callback].
 */
open class j_2 : InitStatusListener {
    @JvmField val kind: Int
    @JvmField var future: ScheduledFuture<*>? = null
    @JvmField var cancelled: AtomicBoolean? = null
    private var callback: InitializationCompleteCallback? = null

    constructor(future: ScheduledFuture<*>?, cancelled: AtomicBoolean?) {
        kind = 2
        this.future = future
        this.cancelled = cancelled
    }

    constructor(adapter: MintegralMediationAdapter, context: Context?, callback: InitializationCompleteCallback?, kind: Int) {
        this.kind = kind
        this.callback = callback
    }

    override fun onInitDone(success: Boolean, message: String?) {
        // A null message still yields a reason: onInitDone(false, null) reports "Init failed".
        // With no callback stored, as for kind 2, nothing happens.
        if (success) callback?.onInitializationSucceeded() else callback?.onInitializationFailed(message ?: "Init failed")
    }
}
