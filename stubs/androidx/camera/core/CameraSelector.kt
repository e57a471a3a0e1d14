// Stand-in for CameraX's CameraSelector: which lens a use case binds to.
package androidx.camera.core

class CameraSelector(val lensFacing: Int) {

    companion object {
        const val LENS_FACING_FRONT = 0

        val DEFAULT_FRONT_CAMERA = CameraSelector(LENS_FACING_FRONT)
    }
}
