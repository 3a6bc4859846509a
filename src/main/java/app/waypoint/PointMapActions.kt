package app.waypoint

import app.geo.intent.WaypointActions
import locus.api.objects.geoData.Point

/**
 * The map-side actions of a point that the point detail's view model calls, on the project's
 * waypoint actions (app.geo.intent.WaypointActions).
 */
object PointMapActions {

    /**
     * Drops the temporary guidance (loading) point when [point] is that point and it is no longer
     * the active guide target; see WaypointActions.refreshGuidance.
     */
    @JvmStatic
    fun refreshGuidance(point: Point?) {
        WaypointActions.INSTANCE.refreshGuidance(point)
    }

    /**
     * Hides [point] on the map: removes it from the map's point layers, as the point menu's
     * "hide" does, and with [notify] posts the data change and repaints the map.
     */
    @JvmStatic
    fun hideOnMap(point: Point, notify: Boolean) {
        WaypointActions.INSTANCE.removePointAndNotify(point, notify)
    }
}
