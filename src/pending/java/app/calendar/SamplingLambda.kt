/*
 * Animates a drag from the current offset to the anchor position of a target. It reads the start
 * value and animation spec from the sync context and reports progress through a
 * MapManagerViewModel callback.
 */
package app.calendar

import app.animation.Animations
import app.compose.FloatStateHolder
import app.events.WEventHandler
import app.about2.SwitchLambda
import app.sync.SyncContext
import kotlin.jvm.internal.Ref

class SamplingLambda(
    val env: SyncContext,
    val scale: Float
) {
    suspend fun invoke3(dragScope: ShowMessageEvent, anchors: MapDraggableAnchors, target: Any?) {
        val position = anchors.positionOf(target)
        // A NaN position skips the animation, so nothing changes.
        if (!position.isNaN()) {
            // A NaN current offset is treated as 0, so the animation then starts from 0.
            val density = (env.offset as FloatStateHolder).floatValue().let { if (it.isNaN()) 0f else it }
            // Shared with the callback, which keeps the last animated value in it.
            val start = Ref.FloatRef()
            start.element = density
            // Throws ClassCastException if the settings or their argument have other types.
            val spec = ((env.settings as SwitchLambda).arg as WEventHandler).spec
            val targetProgressStableShallow =
                MapManagerViewModel(
                    dragScope,
                    start,
                    0
                )
            // Passes the start, the target position, scale and the spec unchanged. The callback
            // receives updates through the drag scope.
            Animations.animate(density, position, scale, spec, targetProgressStableShallow)
        }
    }
}
