package app.geocaching.mapitems

import app.map.util.LocusUtils
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Point

/**
 * Route-point helpers under the names that DynamicHolder (route planner start point, segment time,
 * icon picker of a selection point) calls; each hands on to LocusUtils.
 */
object ItemHolder {

    /** Index of the point in the route (LocusUtils.setNavIndex). */
    @JvmStatic
    fun setRouteIndex(point: Point, index: Int) = LocusUtils.setNavIndex(point, index)

    /** Manoeuvre of the route point (LocusUtils.setNavManeuver). */
    @JvmStatic
    fun setRouteAction(point: Point, action: PointRteAction) = LocusUtils.setNavManeuver(point, action)

    /**
     * Time in seconds of the segment that ends at the point: the value that TrackNavigator reads
     * back with LocusUtils.getNavCount (seconds) and that TrackUtils adds up when points merge.
     */
    @JvmStatic
    fun setSegmentTime(point: Point, seconds: Int) = LocusUtils.setNavCount(point, seconds)

    /** The manoeuvre that a navigation icon name ("navig:12") stands for, UNDEFINED otherwise. */
    @JvmStatic
    fun iconFor(iconName: String?): PointRteAction = LocusUtils.parseNavManeuver(iconName)
}
