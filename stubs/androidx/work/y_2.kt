// Stand-in for the background-work library's Operation interface (obfuscated name), with its initial state.
package androidx.work

import com.bumptech.glide.c_2

/** An operation that reports c_2 states; H7 is the IN_PROGRESS state it starts in. */
interface y_2 {
    companion object {
        val H7: c_2 = object : c_2() {
            override fun toString() = "IN_PROGRESS"
        }
    }
}
