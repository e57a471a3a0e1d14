// Stand-in for CameraX's PreviewView: a plain view that is its own preview surface provider.
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), Preview.SurfaceProvider {

    /**
     * Returns the view itself; CameraX's PreviewView returns a separate provider object.
     */
    val surfaceProvider: Preview.SurfaceProvider get() = this
}
