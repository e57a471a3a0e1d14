package camera

/** The dynamic range a renderer outputs: its encoding (e.g. "SDR", "HLG") and bit depth. */
data class RenderConfig(val encoding: String, val bitDepth: Int)
