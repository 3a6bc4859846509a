package trackpoints

import app.track4.TrackUtils2
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

/** Points made from a track's locations. */
object TrackPoints {

    /**
     * A temporary point at location [index] of [track] (named "Trackpoint" with its number, the
     * track attached), as TrackUtils2.getPointAsWaypoint makes it; [index] must lie within the
     * track's locations.
     */
    @JvmStatic
    fun pointAt(index: Int, track: Track): Point =
        checkNotNull(TrackUtils2.getPointAsWaypoint(index, track)) { "No track point at index $index" }
}
