package trackutils

import app.context.ResourceUtils
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import weltatra.android.locus.R

/** Track helpers of the track editor. */
object TrackUtils {

    /**
     * The track point at [index] as a point ("Trackpoint n", counted from 1, at its location), or
     * null when the index lies outside the track's points.
     */
    fun getTrackPoint(index: Int, track: Track): Point? {
        if (index < 0 || index >= track.points.size) {
            return null
        }
        val name = ResourceUtils.getStringRes(R.string.trackpoint) + " " + (index + 1)
        return Point(name, track.getPoint(index))
    }
}
