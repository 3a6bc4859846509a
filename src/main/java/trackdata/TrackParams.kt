package trackdata

import app.map.util.LocusUtils
import locus.api.objects.geoData.Track

/**
 * The values of a planned track that the route planner reads and writes, kept in the track's
 * extra data as the rest of the app keeps them.
 */
object TrackParams {

    /**
     * Sets the route compute type of [track]: parameter 120, which GpxWriter exports as
     * `locus:rteComputeType` and the navigation recompute stores the same way
     * (LocusUtils.setTrackWidth). Type 100 is a straight line.
     */
    @JvmStatic
    fun setComputeTypeId(typeId: Int, track: Track) {
        LocusUtils.setTrackWidth(typeId, track)
    }

    /**
     * Route compute type of [track] (parameter 120, LocusUtils.getTrackWidth): 100, a straight
     * line, when the track has none.
     */
    @JvmStatic
    fun getComputeTypeId(track: Track): Int = LocusUtils.getTrackWidth(track)

    /**
     * Description of [track] (parameter 30, which the exporters write as the description); the
     * planner carries it over from a loaded route onto the plan's track.
     */
    @JvmStatic
    fun getSourceParam(track: Track): String? = track.getParameter(30)

    /**
     * Sets the source byte of [track] (LocusUtils.setGeoDataByte, extra key 0; 48 is the unknown
     * source).
     */
    @JvmStatic
    fun setSource(track: Track, source: Byte) {
        LocusUtils.setGeoDataByte(track, source)
    }
}
