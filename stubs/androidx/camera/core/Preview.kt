// Stand-in for CameraX's Preview use case: it keeps the surface provider the frames go to.
package androidx.camera.core

class Preview {

    /**
     * Has no methods here, unlike CameraX's SurfaceProvider, which receives onSurfaceRequested
     * calls.
     */
    interface SurfaceProvider

    class Builder {
        fun build() = Preview()
    }

    var provider: SurfaceProvider? = null
        private set

    fun setSurfaceProvider(surfaceProvider: SurfaceProvider?) {
        provider = surfaceProvider
    }
}
