/*
 * Hands a source's surface to the current sink: render wraps it in a SurfaceSession built from the
 * renderer request, then attaches that session inside a scoped block.
 */
package render.surface

import app.camera5.ViewfinderSurfaceRequest
import app.coroutines.states.MultiStateCoroutine
import app.scope.ScopeFactory
import render.session.SurfaceSession
import render.session.SurfaceSource

public class SurfaceRenderer(
    public val renderer: ViewfinderSurfaceRequest
) {
    public var sink: MultiStateCoroutine? = null

    public suspend fun render(source: SurfaceSource) {
        // Skips rendering when no sink is assigned, so sink must be set before render is called.
        val activeSink = sink ?: return
        // A source with no surface yet is skipped, and no session is created.
        val surface = source.surface() ?: return
        // frameId is passed as a function reference, so the session can read the frame id later
        // instead of taking a single value now.
        val session = SurfaceSession(surface, renderer, source::frameId)
        // session is closed once the scoped work finishes or fails
        session.use {
            ScopeFactory.runScoped {
                activeSink.attach(session)
            }
        }
    }
}
