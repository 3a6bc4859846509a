package screen

import android.app.Activity
import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick
import app.ui4.DialogType
import weltatra.android.locus.R

/** Dialogs a screen shows about itself. */
object ScreenHelper {

    /**
     * Asks before a screen with unsaved changes closes: Save runs [save] (which stores the changes
     * and closes the screen), Discard closes [activity] without them; the dialog can't be
     * cancelled past the question.
     */
    fun confirmClose(activity: Activity, save: () -> Unit) {
        val builder = MessageDialogBuilder(activity, DialogType.QUESTION, null)
        builder.setMessage(R.string.unsaved_changes_exist)
        builder.positiveTextRes = R.string.save
        builder.positiveListener = OnDialogButtonClick { _: AppDialog?, _: Int ->
            save()
            true
        }
        builder.negativeTextRes = R.string.discard
        builder.negativeListener = OnDialogButtonClick { _: AppDialog?, _: Int ->
            activity.finish()
            true
        }
        MessageDialogBuilder.show(builder)
    }
}
