package common

import app.map.util.LocusUtils
import locus.api.objects.geoData.Track

/** Tests on tracks and their points. */
object PointFilter {

    /**
     * From its callers (ChooseGuidanceDialog picks its navigation text by it): whether [track] is a
     * route, that is, one of its waypoints is a valid navigation point with a navigation index. It is
     * the test by which NavigationFactory chooses turn-by-turn navigation over guidance.
     */
    @JvmStatic
    fun isRoute(track: Track): Boolean =
        track.waypoints.any { LocusUtils.getNavIndex(it) >= 0 && LocusUtils.isValidNavPoint(it, false) }
}
