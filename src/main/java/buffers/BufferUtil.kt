/*
 * Resets a ByteBuffer's position to zero and leaves its limit unchanged.
 */
package buffers

import java.nio.ByteBuffer

object BufferUtil {
    /** Moves the buffer back to its start so it can be read again. */
    fun rewind(buffer: ByteBuffer) {
        buffer.position(0)
    }
}
