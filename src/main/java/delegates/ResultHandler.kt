/*
 * A single-method interface, so a lambda can serve as the handler.
 */
package delegates

/** Receives the result of an asynchronous request. */
fun interface ResultHandler {
    fun onResult(value: Any?)
}
