/*
 * When the hardware device selection dialog closes, gathers the ids of the checked items, stores
 * them under the profile's HW_DEVICE_AUTOSTART_V2 key and then calls onComplete. bindHwDevicesPref
 * reads the same key to pre-check items when the dialog opens.
 */
package app.actions3

import android.content.DialogInterface
import app.collections.LongList
import app.listing.ListItemParams
import app.locus.util2.LocusUtils
import app.locus.background.PaidStorage
import app.track5.TrackRecordProfile

class TrackRecAutoStartListener(
    val hwDevices: ArrayList<ListItemParams>,
    val liveTracking: TrackRecordProfile,
    val onComplete: () -> Unit
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        val hwDevicesActive = LongList(null)
        hwDevices.filter { it.checked }.forEach {
            hwDevicesActive.add(it.itemId)
        }
        LocusUtils.putLongArrayList(
            PaidStorage.prim,
            "KEY_S_TRACK_REC_${liveTracking.id}_HW_DEVICE_AUTOSTART_V2", hwDevicesActive)
        onComplete()
    }
}
