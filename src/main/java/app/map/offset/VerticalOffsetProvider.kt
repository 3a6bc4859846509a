package app.map.offset

import animation.AnimationDuration
import animation.MoveToLocationAction

/**
 * The map-move set-up callback that PointDetailViewModel hands to [MoveToLocationAction] (its
 * third argument, run once with the new action) when the detail closes and the map goes back to
 * the position it had before: case 13, the same set-up as the first commit's
 * layout.measure.ActionDispatcher case 13, moves with the long animation. No other case is built
 * under this name.
 */
class VerticalOffsetProvider(private val kind: Int) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            13 -> (p1 as MoveToLocationAction).duration = AnimationDuration.LONG
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
