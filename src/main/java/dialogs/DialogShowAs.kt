package dialogs

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import app.geocaching2.GeocachingUtils

/**
 * Shows this dialog on [activity], under its class name as tag
 * ([GeocachingUtils.showDialogForClass]).
 */
fun DialogFragment.showAsDialog(activity: FragmentActivity) {
    GeocachingUtils.showDialogForClass(this, activity)
}
