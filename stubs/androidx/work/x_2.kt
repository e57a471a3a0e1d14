// Stand-in for the background-work library's Operation.State.SUCCESS (obfuscated name).
package androidx.work

import com.bumptech.glide.c_2

class x_2 : c_2() {
    override fun toString() = "SUCCESS"
}
