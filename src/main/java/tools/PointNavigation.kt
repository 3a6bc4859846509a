package tools

import app.map.util.LocusUtils
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Point

/** Index of [point] among its track's locations (its navigation index), -1 when it has none. */
fun trackIndex(point: Point): Int = LocusUtils.getNavIndex(point)

/** The route maneuver [point] stands for (UNDEFINED when it has none). */
fun maneuver(point: Point): PointRteAction = LocusUtils.getNavManeuver(point)
