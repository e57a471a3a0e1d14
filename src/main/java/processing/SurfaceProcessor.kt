/*
 * The renderer holds a render config and shader options that are set once; each surface processor
 * owns one renderer.
 */
package processing

import camera.RenderConfig

/** The OpenGL renderer of a surface processor: set up once, with its output's render config and shader options. */
class GlRenderer {
    var config: RenderConfig? = null
        private set
    var options: Map<*, *> = emptyMap<Any?, Any?>()
        private set

    fun init(config: RenderConfig, options: Map<*, *>) {
        // A second init throws IllegalStateException and leaves the first config and options in
        // place.
        check(this.config == null) { "GlRenderer is already initialized with ${this.config}" }
        this.config = config
        this.options = options
    }
}

/** Draws camera frames into the output surfaces with its [renderer]. */
class SurfaceProcessor(val renderer: GlRenderer = GlRenderer())
