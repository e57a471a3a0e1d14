package future

import androidx.concurrent.futures.ResolvableFuture
import com.google.common.util.concurrent.ListenableFuture

/** A non-generic future of one result, such as a preview surface's release; settled by a `concurrent.Completer`. */
class ResultFuture(internal val settable: ResolvableFuture<Any?> = ResolvableFuture.create()) :
    ListenableFuture<Any?> by settable
