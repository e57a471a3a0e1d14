/*
 * Kotlin wrappers around the Java session and output configurations. An output pairs a surface
 * with a physical camera id, or with null for the logical camera.
 */
package sessionconfig

import android.view.Surface

/** A capture session's configuration ([SessionConfigImpl]); sessionType 1 asks for a high-speed session. */
class SessionConfigWrapper(val impl: SessionConfigImpl)

/** One output of a capture session. */
class OutputConfigWrapper(val impl: OutputConfigImpl)

class OutputConfigImpl(private val surface: Surface, private val physicalCameraId: String?) {
    fun getSurface() = surface

    fun getPhysicalCameraId() = physicalCameraId
}
