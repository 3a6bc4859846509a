package app.track4

import app.toast.Toaster
import app.dialog2.ElevationCallback
import locus.api.objects.geoData.Track

/**
 * Finishes [updateElevation2]: once the altitudes of the track's locations and waypoints are
 * filled in, the track is saved with fresh statistics and points, and its map item is redrawn.
 */
class ElevationUpdateCallback(private val track: Track) : ElevationCallback() {

    override fun onConfirmed(result: Boolean) {
        if (!result) {
            Toaster.showUnsuccessful()
            return
        }
        saveTrack(track, true, true)
        refreshTrackOnMap(0, track, false)
    }
}
