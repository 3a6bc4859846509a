package navigation

import app.guide.GuidanceTickListener
import app.util3.navigateToPoint as startPointGuidance
import locus.api.objects.geoData.Point

/**
 * Starts guidance from the callers that reach it through this object: to a point, as the app's
 * navigateToPoint does.
 */
object NavigationUtils {

    /** Guides to [point]; [disableLabeling] as for app.util3's navigateToPoint. */
    @JvmStatic
    fun navigateToPoint(point: Point, listener: GuidanceTickListener?, disableLabeling: Boolean) {
        startPointGuidance(point, listener, disableLabeling)
    }
}
