/*
 * Joins values into one string and turns a null into a NullPointerException.
 */
package common

object CommonUtils {

    /**
     * A null part appears as "null".
     */
    fun concat(vararg parts: Any?): String = parts.joinToString("")

    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException()
}
