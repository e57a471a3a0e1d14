package dualprocessing

import processing.GlRenderer

/** Draws the frames of two cameras into one output with its [renderer]. */
class DualSurfaceProcessor(val renderer: GlRenderer = GlRenderer())
