package app.navigation

import app.guide.GuidanceTickListener
import app.util3.navigateToPoint
import locus.api.objects.geoData.Point

/** Starting guidance, in the form the point screens call it. */
object GuidanceUtils {

    /**
     * Starts guidance to [point] (see [navigateToPoint]): a guidance already running to the same
     * point keeps its notification state; [listener] is told of each guidance tick.
     */
    @JvmStatic
    fun startGuide(point: Point, listener: GuidanceTickListener?, disableLabeling: Boolean) {
        navigateToPoint(point, listener, disableLabeling)
    }
}
