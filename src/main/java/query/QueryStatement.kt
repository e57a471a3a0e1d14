/*
 * Pairs SQL text with a way to bind its arguments to a compiled statement.
 */
package query

import sqlite.StatementBinder

/** A SQL statement with its arguments; bindTo binds them to a compiled statement. */
interface QueryStatement {
    fun getSql(): String?

    fun bindTo(binder: StatementBinder)
}
