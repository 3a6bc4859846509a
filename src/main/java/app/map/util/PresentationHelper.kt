package app.map.util

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.track.Warning
import app.track4.TrackUtils2
import bridemex.BrideMexFragment
import dialogs.DialogHelper
import locus.api.objects.geoData.Track

/**
 * Screens that present a track's content over the current activity.
 */
object PresentationHelper {

    /**
     * Opens the sheet with the warnings of [track] ([BrideMexFragment]). A given [warning] (the one
     * tapped on the map) is preselected there; without it nothing is. The arguments are the ones
     * the sheet's view model reads: the track, "selected" (the warning's id, empty for none) and
     * "backToTrack", as [GeoHelper.showTrackPoints] passes them to the track points sheet.
     */
    @JvmStatic
    fun showTrackDialog(activity: FragmentActivity, track: Track, warning: Warning?) {
        val fragment = BrideMexFragment()
        val bundle = Bundle()
        TrackUtils2.saveTrackToBundle(bundle, track)
        bundle.putString("selected", warning?.id?.toString() ?: "")
        bundle.putBoolean("backToTrack", false)
        fragment.arguments = bundle
        DialogHelper.show(fragment, activity, fragment.javaClass.name)
    }
}
