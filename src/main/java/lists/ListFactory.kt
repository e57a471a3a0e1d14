/*
 * Builds read-only lists of byte sequences from a copy of the arguments; nulls are kept as items.
 */
package lists

import bytes.ByteSequence
import java.util.Collections

object ListFactory {
    /** An unmodifiable copy of the items, in order. */
    fun of(vararg items: ByteSequence?): List<ByteSequence?> = Collections.unmodifiableList(items.toList())
}
