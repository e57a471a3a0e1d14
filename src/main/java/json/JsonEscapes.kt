/*
 * Builds once a 128-entry table of JSON escapes, indexed by character code.
 */
package json

object JsonEscapes {
    /**
     * The JSON escape for each ASCII character, null when it is written as is. Control characters
     * use \uXXXX unless they have a short escape.
     */
    val replacementChars: Array<String?> = arrayOfNulls<String>(128).also {
        for (code in 0..31) {
            it[code] = String.format("\\u%04x", code)
        }
        it['"'.code] = "\\\""
        it['\\'.code] = "\\\\"
        it['\t'.code] = "\\t"
        it['\b'.code] = "\\b"
        it['\n'.code] = "\\n"
        it['\r'.code] = "\\r"
        it['\u000c'.code] = "\\f"
    }
}
