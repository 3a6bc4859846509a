package points

import app.map.util.LocusUtils
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Point

/**
 * A waypoint's place on its track's route, as the route tools keep it in the point's extra data:
 * the index of the route point it stands at and the route action (maneuver) there. The same values
 * that the navigation reads ([LocusUtils.getNavIndex], [LocusUtils.getNavManeuver]).
 */
object PointRouteExtras {

    /** Index of the route point the waypoint stands at; -1 when it stands at none. */
    @JvmStatic
    fun getRouteIndex(point: Point): Int = LocusUtils.getNavIndex(point)

    /** Sets the index of the route point the waypoint stands at; a negative index removes it. */
    @JvmStatic
    fun setRouteIndex(point: Point, index: Int) = LocusUtils.setNavIndex(point, index)

    /** The route action at the waypoint ([PointRteAction.UNDEFINED] when none is set). */
    @JvmStatic
    fun getRouteAction(point: Point): PointRteAction = LocusUtils.getNavManeuver(point)

    /** Sets the route action at the waypoint. */
    @JvmStatic
    fun setRouteAction(point: Point, action: PointRteAction) = LocusUtils.setNavManeuver(point, action)
}
