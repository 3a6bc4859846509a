package helpers

import app.context.FormatUtils

/** Angle arithmetic under the name the route recalculation (app.platform.StateHolder) uses. */
object AngleUtils {

    /** The delta between two angles, both wrapped into [-180, 180]; see FormatUtils.angleDifference. */
    @JvmStatic
    fun difference(angle: Float, relativeTo: Float): Float = FormatUtils.angleDifference(angle, relativeTo)
}
