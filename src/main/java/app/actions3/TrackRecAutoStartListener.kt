package app.actions3

import android.content.DialogInterface
import app.collections.LongList as IdList
import app.listing.ListItemParams
import app.locus.util2.LocusUtils as PrefsUtils
import app.locus.background.PaidStorage
import app.track5.TrackRecordProfile

class TrackRecAutoStartListener(
    val hwDevices: ArrayList<ListItemParams>,
    val liveTracking: TrackRecordProfile,
    val onComplete: () -> Unit
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        val hwDevicesActive = IdList(null)
        hwDevices.filter { it.checked }.forEach {
            hwDevicesActive.add(it.itemId)
        }
        // Only checked devices are saved, so dismissing with none checked stores an empty list
        // under this profile's key.
        PrefsUtils.putLongArrayList(
            PaidStorage.prim,
            "KEY_S_TRACK_REC_${liveTracking.id}_HW_DEVICE_AUTOSTART_V2", hwDevicesActive)
        onComplete()
    }
}
