package app.activity

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import dialogs.DialogHelper

/**
 * Checks on activities and showing dialogs on them.
 */
object ActivityUtils {

    /**
     * True when the activity exists and is neither finishing nor destroyed, so UI (dialogs,
     * fragments) may still be attached to it.
     */
    @JvmStatic
    fun isActivityValid(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    /**
     * Shows the dialog on the activity under the tag (an open dialog with the same tag is
     * replaced; nothing is shown on a finishing activity).
     */
    @JvmStatic
    fun showDialog(activity: FragmentActivity, dialog: DialogFragment, tag: String) {
        DialogHelper.showDialog(activity, dialog, tag)
    }
}
