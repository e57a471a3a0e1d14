/*
 * Maps each text to an app-event label by keyword search; the dense features only have to match
 * the texts in count.
 */
package ml

/** A task of the on-device model, with the label each keyword of a text input stands for. */
enum class ModelTask(val keywords: Map<String, String>) {
    MTML_APP_EVENT_PREDICTION(
        mapOf(
            "add to cart" to "add_to_cart", "checkout" to "initiated_checkout", "buy" to "purchase",
            "pay" to "purchase", "sign up" to "complete_registration", "register" to "complete_registration",
            "search" to "search",
        )
    ),
}

/** The on-device model: labels each input by the first of the task's keywords its text holds as words, else "other". */
object ModelManager {
    /** One label per input; null when the dense and text inputs do not pair up. */
    fun predict(task: ModelTask, dense: Array<FloatArray>, texts: Array<String>): Array<String>? {
        if (dense.size != texts.size) return null
        // Keywords are tried in declaration order and matched case-sensitively on word boundaries.
        // For "sign up to search", sign up matches first and gives complete_registration.
        return Array(texts.size) { i ->
            task.keywords.entries.firstOrNull { Regex("\\b${it.key}\\b").containsMatchIn(texts[i]) }?.value ?: "other"
        }
    }
}
