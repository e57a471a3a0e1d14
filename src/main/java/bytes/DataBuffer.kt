/*
 * Provides a byte queue that accepts single bytes and UTF-8 text, and hands bytes back one at a
 * time or as ByteSequence snapshots that later writes cannot change.
 */
package bytes

import java.io.EOFException

/** An immutable byte string compared by content. It owns [data], which nobody else writes. */
class ByteSequence internal constructor(private val data: ByteArray) {
    fun utf8(): String = String(data, Charsets.UTF_8)

    override fun equals(other: Any?): Boolean = other is ByteSequence && data.contentEquals(other.data)

    override fun hashCode(): Int = data.contentHashCode()

    override fun toString(): String = utf8()
}

/** A growable byte queue: writes append at the end, reads take bytes from the front. */
class DataBuffer {
    /**
     * Unread bytes are data[head, tail), and 0 <= head <= tail <= data.size always holds.
     */
    private var data = ByteArray(32)
    private var head = 0
    private var tail = 0

    /** Number of unread bytes. */
    val size: Int
        get() = tail - head

    /**
     * Only the low 8 bits are kept, so writeByte(0x141) stores 0x41.
     */
    fun writeByte(b: Int) = write(byteArrayOf(b.toByte()))

    fun writeUtf8(s: String) = writeUtf8Range(0, s.length, s)

    /** Writes the UTF-8 bytes of s from index begin up to, not including, end. */
    fun writeUtf8Range(begin: Int, end: Int, s: String) = write(s.substring(begin, end).toByteArray())

    private fun write(bytes: ByteArray) {
        // Take capacity 32, head 20, tail 30 and a 10-byte write: needed is 20, so the unread
        // bytes shift to the front of the same array and the write lands at 10. With head 0 and
        // tail 32, a 1-byte write allocates max(33, 64) = 64.
        if (tail + bytes.size > data.size) {
            // Unread bytes move to the front, into a larger array when they still would not fit.
            val needed = size + bytes.size
            val target = if (needed > data.size) ByteArray(maxOf(needed, data.size * 2)) else data
            data.copyInto(target, 0, head, tail)
            // Must run before head is zeroed, because size reads head.
            tail = size
            head = 0
            data = target
        }
        bytes.copyInto(data, tail)
        tail += bytes.size
    }

    @Throws(EOFException::class)
    fun readByte(): Byte {
        if (size == 0) {
            throw EOFException()
        }
        return data[head++]
    }

    /** Removes the first count bytes and returns them. */
    @Throws(EOFException::class)
    fun readBytes(count: Int): ByteSequence {
        if (count < 0 || count > size) {
            throw EOFException("size $size < $count")
        }
        head += count
        // A fresh copy, so later compaction or writes cannot change the returned sequence; a count
        // of 0 gives an empty one.
        return ByteSequence(data.copyOfRange(head - count, head))
    }
}
