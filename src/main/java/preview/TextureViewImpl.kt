/*
 * Holds the three parts of a TextureView preview's state in plain mutable fields that release
 * tasks read and clear.
 */
package preview

import camera.PreviewSurfaceRequest
import concurrent.Completer
import future.ResultFuture

/**
 * State of a preview shown through a TextureView: the surface request being served, the future of the current
 * surface's release, and the callback completed once that surface may be released.
 */
class TextureViewImpl {
    var releaseCallback: Completer? = null
    var releaseFuture: ResultFuture? = null
    var surfaceRequest: PreviewSurfaceRequest? = null
}
