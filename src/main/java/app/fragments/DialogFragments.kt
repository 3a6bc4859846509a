package app.fragments

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import dialogs.DialogHelper

/** Shows this dialog in [activity], tagged with its class name (DialogHelper.showDialogForClass). */
fun DialogFragment.showDialogForClass(activity: FragmentActivity) {
    DialogHelper.showDialogForClass(this, activity)
}
