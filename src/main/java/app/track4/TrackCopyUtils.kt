package app.track4

import locus.api.objects.geoData.Track

/**
 * Copies of tracks.
 */
object TrackCopyUtils {

    /**
     * A copy of [track] with its points, breaks and deep-copied waypoints, its update time kept
     * and its ID reset to -1: TrackUtils2.copyTrack with its default arguments (flags 6, as
     * TrackUtils2 itself calls it).
     */
    @JvmStatic
    fun copyTrack(track: Track): Track {
        return TrackUtils2.copyTrack(track, false, 0L, 6)
    }
}
