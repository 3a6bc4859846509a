package opengl

import android.opengl.GLSurfaceView
import android.view.MotionEvent

/**
 * Renderer of an OpenGL surface of the app (SurfaceViewEx): draws on request and may react to
 * touches; subclasses draw the scene (GLSurfaceView.Renderer callbacks).
 */
abstract class GlRenderer : GLSurfaceView.Renderer {

    /** Version of OpenGL ES of the surface, set by the surface when the renderer is attached. */
    var glVersion: GlVersion = GlVersion.V11

    /**
     * The surface was detached from its window: the renderer releases what it holds beyond the
     * GL context (listeners, sensors). Renderers holding nothing keep this default.
     */
    open fun onViewDetached() {
        // nothing held by default
    }

    /**
     * A touch on the surface; true when the renderer used it (the surface then draws a new
     * frame). Renderers that ignore touches keep this default.
     */
    open fun onTouch(event: MotionEvent): Boolean = false
}
