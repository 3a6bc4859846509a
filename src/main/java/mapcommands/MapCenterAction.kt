package mapcommands

import animation.AnimationDuration
import animation.MoveToLocationAction
import app.map.camera.CenteringMode
import locus.api.objects.extra.Location

/**
 * Moves the map centre to [target], keeping the zoom: [animationSpeed] sets how the move is
 * animated and [centeringMode] what the map's centering does once it ends.
 */
class MapCenterAction(target: Location) : MoveToLocationAction(target, null, null) {

    var centeringMode: CenteringMode
        get() = finishAction
        set(value) {
            finishAction = value
        }

    var animationSpeed: AnimationDuration
        get() = duration
        set(value) {
            duration = value
        }
}
