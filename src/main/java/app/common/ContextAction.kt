package app.common

import android.content.Context
import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick
import app.track5.RecordingActions

/**
 * The confirming button of the "discard recording" question (RecordingActions.discard): the
 * recording ends without saving the track, as discard() does at once when there is no track.
 */
class ContextAction(private val context: Context) : OnDialogButtonClick {

    override fun onClick(dialog: AppDialog, which: Int): Boolean {
        RecordingActions.finish(context, "", "", "", 0, true, null, false, false)
        return true
    }
}
