/*
 * Records a predicted app event in ViewEventPredictor's process-wide label set and writes it to
 * the log.
 */
package events

import android.util.Log
import suggestions.ViewEventPredictor

object EventCompanion {
    /** Records [label] as the app event a tap on [buttonText] was predicted to be, and logs it with its features. */
    fun handlePrediction(label: String, buttonText: String, dense: FloatArray) {
        // The set ignores repeats, so each label is kept once per process.
        ViewEventPredictor.seenEvents.add(label)
        Log.i("EventCompanion", "Predicted $label for \"$buttonText\", features ${dense.joinToString(",")}")
    }
}
