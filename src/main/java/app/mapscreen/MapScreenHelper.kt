package app.mapscreen

import app.context.AppContextHolder
import app.locus.util2.LocusUtils
import locus.api.objects.geoData.Track

/**
 * Shows results on the map screen.
 */
object MapScreenHelper {

    /**
     * Shows the just saved [track] on the map of the current screen, through the app's track
     * actions ([LocusUtils.getDataStore]`.showTrack`). Without a current activity (the app runs in
     * the background) nothing is shown.
     */
    @JvmStatic
    fun showResultMapScreen(track: Track) {
        val activity = AppContextHolder.currentActivity ?: return
        if (activity.isFinishing) {
            return
        }
        LocusUtils.getDataStore().showTrack(activity, track)
    }
}
