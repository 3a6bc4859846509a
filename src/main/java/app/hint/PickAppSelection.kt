package app.hint

import android.app.Activity
import android.content.Intent
import android.content.pm.ResolveInfo
import app.event.OnTaskResult
import app.listing.ListItemParams
import org.greenrobot.eventbus.EventBus

/**
 * Hands the picked app back to the screen that opened the picker and closes the picker: the
 * result goes out as an [OnTaskResult] with the "requestCode" argument the picker was opened with
 * (QuickBookmarkDialogFragment and AddNewBookmarkDialog match 15006) and an Intent whose
 * "packageName" extra names the app ("className" names the picked activity). The row's payload is
 * the app's ResolveInfo, as the app loader (addmaps.BackgroundTask mode 5) lists them; a row
 * without one picks nothing.
 */
fun PickAppFragment.onAppSelected(item: ListItemParams) {
    val info = item.payload as? ResolveInfo ?: return
    val activityInfo = info.activityInfo ?: return
    val data = Intent()
    data.putExtra("packageName", activityInfo.packageName)
    data.putExtra("className", activityInfo.name)
    val requestCode = arguments?.getInt("requestCode") ?: 0
    EventBus.getDefault().post(OnTaskResult(requestCode, Activity.RESULT_OK, data))
    dismiss()
}
