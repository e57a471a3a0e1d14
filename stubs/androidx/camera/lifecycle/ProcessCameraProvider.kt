// Stand-in for CameraX's ProcessCameraProvider (no camera device is opened): it keeps what is
// bound, to which lifecycle owner and camera.
package androidx.camera.lifecycle

import android.content.Context

import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.LifecycleOwner

import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {

    companion object {
        private val instance = ProcessCameraProvider()

        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            CallbackToFutureAdapter.getFuture { completer -> completer.set(instance) }
    }

    var lifecycleOwner: LifecycleOwner? = null
        private set
    var cameraSelector: CameraSelector? = null
        private set
    val useCases = ArrayList<Preview>()

    /**
     * Only records the binding and returns nothing, unlike CameraX, which opens the camera and
     * returns a Camera.
     */
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg previews: Preview) {
        lifecycleOwner = owner
        cameraSelector = selector
        useCases.addAll(previews)
    }

    fun unbindAll() {
        lifecycleOwner = null
        cameraSelector = null
        useCases.clear()
    }
}
