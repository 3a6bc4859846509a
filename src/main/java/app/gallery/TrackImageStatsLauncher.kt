package app.gallery

import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import app.track4.TrackUtils2
import dialogs.DialogHelper
import locus.api.objects.geoData.Track

/**
 * Opens the track's image-stats screen ([TrackImageStatsFragment]): the track's statistics drawn
 * over a picture the user chooses.
 */
object TrackImageStatsLauncher {

    /**
     * Opens the screen for [track] in [activity]. [photoSource] starts the choice of the picture
     * at once (take a photo or select one), [uri] is the picture already chosen and [uuid] the
     * parent under which the generated attachments are published; each may be null.
     */
    @JvmStatic
    fun showTrackActions(
        activity: FragmentActivity,
        track: Track,
        photoSource: PhotoSource?,
        uri: Uri?,
        uuid: String?
    ) {
        val args = Bundle()
        TrackUtils2.saveTrackToBundle(args, track)
        // the view-model restores these from its saved state
        if (uri != null) {
            args.putParcelable("uri", uri)
        }
        if (photoSource != null) {
            // 0 takes a photo, 1 selects one
            args.putInt("action", photoSource.ordinal)
        }
        if (uuid != null) {
            args.putString("uuid", uuid)
        }
        val fragment = TrackImageStatsFragment()
        fragment.arguments = args
        DialogHelper.showDialogForClass(fragment, activity)
    }

    /**
     * Same as the other form, for a screen that knows only its [navController]: the screen opens
     * in the activity that hosts it.
     */
    @JvmStatic
    fun showTrackActions(
        navController: NavController,
        track: Track,
        photoSource: PhotoSource?,
        uri: Uri?,
        uuid: String?
    ) {
        showTrackActions(findActivity(navController.context), track, photoSource, uri, uuid)
    }

    private fun findActivity(context: Context): FragmentActivity {
        var ctx: Context = context
        while (ctx !is FragmentActivity) {
            ctx = (ctx as? ContextWrapper)?.baseContext
                ?: throw IllegalStateException("No activity hosts the navigation controller")
        }
        return ctx
    }
}
