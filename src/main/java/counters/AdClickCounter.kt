/*
 * A single instance, created with the class, holds a mutable click count that every caller reads
 * and writes.
 */
package counters

/**
 * Counts the clicks that may trigger an interstitial, shared by every screen.
 */
class AdClickCounter private constructor() {

    companion object {
        private val instance = AdClickCounter()

        fun getInstance(): AdClickCounter = instance
    }

    var count = 0
}
