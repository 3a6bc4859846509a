package app.compose

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.activity.ActivityUtils
import dialogs.DialogHelper

/**
 * Shows the dialog that [create] builds on [activity] under [tag] (the dialog's class name when
 * null), only while the activity is neither finishing nor destroyed; otherwise nothing is built.
 */
fun runIfAlive(activity: FragmentActivity?, tag: String?, create: () -> DialogFragment) {
    if (activity == null || !ActivityUtils.isActivityValid(activity)) {
        return
    }
    val dialog = create()
    DialogHelper.show(activity, dialog, tag ?: DialogHelper.tagOf(dialog))
}
