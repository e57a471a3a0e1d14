// Stand-in for the background-work library's Operation.State.FAILURE (obfuscated name), carrying the cause.
package androidx.work

import com.bumptech.glide.c_2

class v_2(val a: Throwable) : c_2() {
    override fun toString() = "FAILURE (${a.message})"
}
