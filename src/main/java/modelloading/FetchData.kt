/*
 * Describes a pending load as a source key plus the fetcher that reports where its data comes
 * from.
 */
package modelloading

import loadkeys.DataOrigin

/** Loads one model's data; d() tells where that data comes from. */
interface DataFetcher {
    fun getDataSource(): DataOrigin
}

/** A pending load: the key of its source and the fetcher that produces the data. */
class FetchData(val sourceKey: Any, val fetcher: DataFetcher)
