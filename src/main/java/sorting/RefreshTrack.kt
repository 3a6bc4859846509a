package sorting

import app.map.util.LocusUtils
import locus.api.objects.geoData.Point

/**
 * Compare functions that the track code hands to a comparator (BoundsComparator kind 29), chosen
 * by [kind]. The second constructor argument is the marker of the first commit's call and carries
 * nothing.
 *
 * Kind 18: waypoints of a track by their nav index (point parameter 100), so after
 * TrackUtils2.updatePointIndexes has matched each waypoint to its track location, the waypoints
 * follow the order of the track. Waypoints without an index (-1) come first.
 */
class RefreshTrack(private val kind: Int, marker: Byte) : (Any?, Any?) -> Int {

    override fun invoke(a: Any?, b: Any?): Int = when (kind) {
        18 -> LocusUtils.getNavIndex(a as Point).compareTo(LocusUtils.getNavIndex(b as Point))
        else -> throw IllegalStateException("case $kind not written")
    }
}
