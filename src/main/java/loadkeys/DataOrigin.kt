/*
 * Types shared by image loading: where data came from, and the parsers and sources that read an
 * image's orientation.
 */
package loadkeys

import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import pools.BytePool

/** Where loaded data came from. */
enum class DataOrigin { LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE }

/** Reads the EXIF orientation from image headers; the pool may lend scratch arrays. */
interface HeaderParser {
    /**
     * Both parser methods may throw IOException while reading headers, and both accept a null
     * pool.
     */
    @Throws(IOException::class)
    fun orientationFromBuffer(buffer: ByteBuffer, pool: BytePool?): Int

    @Throws(IOException::class)
    fun orientationFromStream(stream: InputStream, pool: BytePool?): Int
}

/** Image data that can report its orientation using a parser. */
interface OrientationSource {
    @Throws(IOException::class)
    fun getOrientation(parser: HeaderParser): Int
}
