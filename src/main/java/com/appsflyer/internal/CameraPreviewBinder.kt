/*
 * Attaches a CameraX preview to the video call screen from a Runnable, so the work can run after
 * the provider future finishes.
 */
package com.appsflyer.internal

import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider

import com.brivatro.fakecall.prankcall.activities.VideoCallActivity
import com.google.common.util.concurrent.ListenableFuture

/**
 * Runs once the camera provider is ready. Kind 22 binds a preview of the selected camera to the
 * call screen's previewView, for the screen's lifecycle.
 */
class CameraPreviewBinder(
    val owner: Any?,
    val future: ListenableFuture<ProcessCameraProvider>,
    val selector: CameraSelector,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            22 -> {
                val activity = owner as VideoCallActivity
                // Blocks until the future completes, and throws ExecutionException if getting the
                // provider failed.
                val provider = future.get()
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(activity.binding.previewView.surfaceProvider)
                // Unbinding first leaves this preview as the only bound use case, so running again
                // does not stack previews.
                provider.unbindAll()
                provider.bindToLifecycle(activity, selector, preview)
            }
        }
    }
}
