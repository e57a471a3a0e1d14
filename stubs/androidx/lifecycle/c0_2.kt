// Stand-in for the lifecycle library's obfuscated MutableLiveData subclass: k sets the value, d reads it.
package androidx.lifecycle

import android.os.Looper

/** Live data whose [k] sets the value at once on the main thread and posts it from other threads. */
open class c0_2<T> : MutableLiveData<T>() {

    fun k(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }

    fun d(): T? = getValue()
}
