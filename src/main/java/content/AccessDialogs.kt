package content

import android.app.Activity
import android.app.AlertDialog
import weltatra.android.locus.R

/**
 * Dialogs about file access under scoped storage (Android 11 and later).
 */
object AccessDialogs {

    /**
     * Tells the user that the app was given no access to a file another app shared (a content
     * Uri whose read threw a SecurityException), and why storage access is needed.
     */
    @JvmStatic
    fun showNoAccess(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.permissions)
            .setMessage(R.string.permission_type_get_storage_desc1)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
