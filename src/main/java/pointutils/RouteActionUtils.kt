package pointutils

import app.map.util.LocusUtils
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Point

/**
 * The route action (maneuver) of a map point, as the route planner's tap handling reads it
 * (routeplanner.MapSelectionHandler kind 0): the action stored with the point and whether the point
 * is a point of the route's guidance.
 */
object RouteActionUtils {

    /** The route action stored with [point]; [PointRteAction.UNDEFINED] when it has none. */
    @JvmStatic
    fun getRteAction(point: Point): PointRteAction = LocusUtils.getNavManeuver(point)

    /**
     * Whether [point] is a point of the route: it carries a real maneuver, and with [allowPass] a
     * passed place (PASS_PLACE, a via point matched onto the route) counts too.
     */
    // from its callers: MapSelectionHandler counts such a point as the one "next" point and any
    // other point as one that forces the menu; LocusUtils.isValidNavPoint is the same two-argument
    // test with the same allow-pass switch.
    @JvmStatic
    fun isRoutePoint(point: Point, allowPass: Boolean): Boolean = LocusUtils.isValidNavPoint(point, allowPass)
}
