package tracks

import locus.api.objects.geoData.Track
import navigation.NavigationState

/** Where a track is kept. */
object TrackState {

    /** Id of the temporary track that navigation draws in place of the navigated one. */
    private const val NAVIGATION_TRACK_ID = 1000000001L

    /** Reserved id of the track being recorded, which is never a database row. */
    private const val RECORDING_TRACK_ID = 999899899L

    /**
     * True when [track] is a row of the tracks database: its id is 0 to 1 000 000 000, except the
     * recording's reserved id (the same rule as the points database). With [resolveNavigation]
     * the navigation track counts as the track it stands for.
     */
    @JvmStatic
    fun isInDatabase(track: Track, resolveNavigation: Boolean): Boolean {
        var id = track.id
        if (resolveNavigation && id == NAVIGATION_TRACK_ID) {
            id = NavigationState.trackId
        }
        return id in 0L..1000000000L && id != RECORDING_TRACK_ID
    }
}
