package app.map.util

import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Point

/** Stores the index of the track location this navigation point belongs to (see LocusUtils.setNavIndex). */
fun Point.setNavIndex(index: Int) {
    LocusUtils.setNavIndex(this, index)
}

/** Stores the navigation point's count value, in seconds for computed routes (see LocusUtils.setNavCount). */
fun Point.setNavCount(count: Int) {
    LocusUtils.setNavCount(this, count)
}

/** Stores the navigation maneuver of this point (see LocusUtils.setNavManeuver). */
fun Point.setNavManeuver(maneuver: PointRteAction) {
    LocusUtils.setNavManeuver(this, maneuver)
}
