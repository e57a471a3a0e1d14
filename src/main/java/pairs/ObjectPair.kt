package pairs

/** A pair is the kind-24 j_2 itself, so its equals accepts another pair (and itself). */
typealias ObjectPair = android.support.v4.media.j_2
