package app.trackdata

import app.ads.AppHelpers
import locus.api.objects.geoData.Track

/**
 * Track data helpers of the importers.
 */
object TrackDataUtils {

    /**
     * Stores [threshold] as the track's altitude threshold in metres (the value its elevation
     * statistics count), as the other places that prepare a track with filled elevation do
     * (AppHelpers.setTrackTag).
     */
    @JvmStatic
    fun updateTrack(threshold: Int, track: Track) {
        AppHelpers.setTrackTag(threshold, track)
    }
}
