package speedinfo

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import dialogs.DialogHelper as DialogUtils
import locus.api.objects.geoData.Track

/**
 * Opens this version's trip time dialog ([TripTimeComputeDialog]) for a track, as the track menu's
 * "travel time" item asks: the track's name, distance and elevation gain and loss go in as the
 * dialog's arguments, under the keys the dialog and its computation (ItemSelectListener) read,
 * the way ActionCallback kind 0 hands them in.
 */
object TripTimeDialogs {

    @JvmStatic
    fun show(host: FragmentActivity, track: Track) {
        val dialog = TripTimeComputeDialog()
        val bundle = Bundle()
        bundle.putString("trackName", track.b)
        bundle.putDouble("dist", track.L0.d.toDouble())
        bundle.putDouble("eleUp", track.L0.I0.toDouble())
        bundle.putDouble("eleDown", track.L0.K0.toDouble())
        dialog.arguments = bundle
        DialogUtils.showDialog(dialog, host, "DIALOG_TAG_TRIP_TIME_COMPUTE")
    }
}
