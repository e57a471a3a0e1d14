package camera

import android.util.Size

/** A preview's request for a surface of [resolution] to draw camera frames into. */
class PreviewSurfaceRequest(val resolution: Size)
