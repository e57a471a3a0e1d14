/*
 * Detaches an observer from the live data held in owner.first, which the cast requires to be a
 * MutableLiveData; LiveData requires this call on the main thread.
 */
package tasks

import android.support.v4.media.j_2
import androidx.lifecycle.MutableLiveData
import cameraimpl.ObserverWrapper

/** Kind 22, run on the main thread: stops [wrapper] observing the live data of the kind-12 [owner]. */
class ListenerRunnable(val kind: Int, val owner: j_2, val wrapper: ObserverWrapper) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        (owner.first as MutableLiveData<Any?>).removeObserver(wrapper)
    }
}
