/*
 * Typed setters for statement parameters, one for each SQLite value kind: null, blob, real,
 * integer and text.
 */
package sqlite

/** Binds values to a compiled statement's parameters; indices start at 1. */
interface StatementBinder {
    fun bindNull(index: Int)

    fun bindBlob(index: Int, value: ByteArray)

    fun bindDouble(index: Int, value: Double)

    fun bindLong(index: Int, value: Long)

    fun bindString(index: Int, value: String)
}
