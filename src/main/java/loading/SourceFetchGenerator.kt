/*
 * Declares the parts of a source fetch: the callback told of the outcome, the cache strategy the
 * helper carries, and the generator's mutable state that links the two.
 */
package loading

import loadkeys.DataOrigin
import modelloading.DataFetcher
import modelloading.FetchData

/** Told how a source fetch ended, or that data should be written to the cache first. */
interface FetchCallback {
    fun onDataFetcherReady(sourceKey: Any?, data: Any?, fetcher: DataFetcher, source: DataOrigin, attemptedKey: Any?)

    /**
     * attemptedKey comes first here but last in onDataFetcherReady, so keep the argument order
     * straight when calling.
     */
    fun onDataFetcherFailed(attemptedKey: Any?, e: Exception, fetcher: DataFetcher, source: DataOrigin)

    /** Asks for the job to run again, e.g. on the thread that writes the cache. */
    fun reschedule()
}

/** Decides which fetched data goes to the disk cache. */
interface CacheStrategy

/** mode 1 caches nothing, 2 caches data not already from the disk or memory cache, others remote data only. */
class CacheStrategyImpl(val mode: Int) : CacheStrategy

/**
 * Carries the disk cache strategy that decides what fetched data gets cached.
 */
class FetchHelper(val diskCacheStrategy: CacheStrategy)

/**
 * Fetches a model's data from its source. loadData is the fetch in flight (results of any other are
 * stale), and dataToCache holds data waiting to be written to the cache under originalKey.
 */
class SourceFetchGenerator(val helper: FetchHelper, val callback: FetchCallback) {
    var loadData: FetchData? = null
    var originalKey: Any? = null
    var dataToCache: Any? = null
}
