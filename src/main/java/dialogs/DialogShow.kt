package dialogs

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Shows this dialog on [activity] under [tag] (an open dialog with the same tag is replaced); see
 * [DialogHelper.show].
 */
fun DialogFragment.showDialog(activity: FragmentActivity, tag: String?) {
    DialogHelper.showDialog(this, activity, tag)
}
