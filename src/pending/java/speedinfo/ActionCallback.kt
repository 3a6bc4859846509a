/*
 * Reacts to an ElevationCallback confirmation in one of two ways, chosen by kind. For kind 0 it
 * tags the track, starts a track session and shows TripTimeComputeDialog with the track's name and
 * three numeric values as arguments. For any other kind it writes the location's elevation into
 * the point editor and shows a toast.
 */
package speedinfo

import android.os.Bundle
import app.ads.AppHelpers
import app.context.FormatUtils
import app.device2.ActionHandler
import app.dialog.BaseDrawerActivity
import app.toast.Toaster
import com.dradenia.locus.basic.features.pointScreenEdit.PointScreenEditActivity
import app.dialog2.ElevationCallback
import dialogs.DialogHelper as DialogUtils
import geodata.StyleCopy
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Track
import weltatra.android.locus.R

// kind 0 opens the trip time dialog for a track, any other kind copies a location's elevation into the point editor
class ActionCallback(val payload: StyleCopy, val host: BaseDrawerActivity, val kind: Int) : ElevationCallback() {

    /**
     * payload and host are cast according to kind, so a mismatched pair throws ClassCastException.
     */
    override fun onConfirmed(result: Boolean) {
        when (kind) {
            0    -> run {
                val track = payload as Track
                // For kind 0, a false result does nothing and shows no toast, unlike the other
                // branch.
                if (result) {
                    AppHelpers.setTrackTag(3, track)
                    tracks.AppHelpers.createTrackSession(track, ActionHandler(27))
                    val dialog = TripTimeComputeDialog()
                    val bundle = Bundle()
                    // "trackName" is the key that createDialog2 reads for the dialog title.
                    bundle.putString("trackName", track.b)
                    bundle.putDouble("dist", track.L0.d.toDouble())
                    bundle.putDouble("eleUp", track.L0.I0.toDouble())
                    bundle.putDouble("eleDown", track.L0.K0.toDouble())
                    dialog.arguments = bundle
                    DialogUtils.showDialog(dialog, host, "DIALOG_TAG_TRIP_TIME_COMPUTE")
                    return
                }
            }
            else -> run {
                val location = payload as Location
                val toaster = Toaster
                // A declined result and a location without elevation both count as failure. The !!
                // below relies on d() still returning non-null.
                if (!result || location.d() == null) {
                    toaster.showUnsuccessful()
                    return
                }
                FormatUtils.setTextNumber((host as PointScreenEditActivity).etElevationValue, location.d()!!, FormatUtils.altitudeUnits, R.string.altitude, 16)
                toaster.showShort(R.string.process_successful)
                return
            }
        }
    }

}
