/*
 * Exposes one shared selector, always resolving to the device's front-facing camera.
 */
package camera

import androidx.camera.core.CameraSelector

object CameraConfig {

    // A video call shows the user through the front camera.
    val selector: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
}
