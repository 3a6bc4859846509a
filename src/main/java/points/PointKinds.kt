package points

import app.geo.intent.PointUtils
import locus.api.objects.geoData.Point

/** Whether this point stands for one recorded location of its track (see PointUtils.isRecordedTrack). */
fun Point.isTrackPoint(): Boolean = PointUtils.isRecordedTrack(this)

/** Whether this point is a waypoint of its track or route (see PointUtils.isRouteTrack). */
fun Point.isRouteWaypoint(): Boolean = PointUtils.isRouteTrack(this)

/** Whether this point is a geocache: it carries geocaching data (see PointUtils.isGeocachingPoint). */
val Point.isWaypointGc: Boolean
    get() = PointUtils.isGeocachingPoint(this)
