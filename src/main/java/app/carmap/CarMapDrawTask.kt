package app.carmap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.merge

/**
 * The car map renderer's two coroutine bodies, by [kind], which its constructor and
 * [CarMapRenderer.requestRedraw] build:
 * - 0, launched once when the renderer is made: every redraw request ([CarMapRenderer.redrawEvents])
 *   and every gesture's draw request ([CarMapRenderer.drawEvents]) draws the map once onto the car
 *   surface, while a valid surface is set (the surface callback sets and clears it);
 * - 1: one redraw request.
 * The completion slot of the compiled suspend lambda is not kept.
 */
class CarMapDrawTask(
    private val renderer: CarMapRenderer,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> merge(
                renderer.redrawEvents as MutableSharedFlow<Any?>,
                renderer.drawEvents as MutableSharedFlow<Any?>,
            ).collect { drawOnSurface() }

            1 -> (renderer.redrawEvents as MutableSharedFlow<Any?>).emit(Unit)

            else -> throw IllegalArgumentException("CarMapDrawTask kind $kind")
        }
    }

    /**
     * Draws one frame into the car surface, under the renderer's lock (the surface callback
     * releases the surface under the same lock).
     */
    private fun drawOnSurface() {
        synchronized(renderer) {
            val surface = renderer.surface ?: return
            if (!surface.isValid) {
                return
            }
            val canvas = surface.lockCanvas(null)
            try {
                renderer.drawMap(canvas)
            } finally {
                surface.unlockCanvasAndPost(canvas)
            }
        }
    }
}
