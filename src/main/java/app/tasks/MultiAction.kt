package app.tasks

import android.app.Activity
import app.context.IntentHelper
import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick
import app.icons.ZippedIconSet
import weltatra.android.locus.R

/** Dialog button action; [kind] selects what the button does with [first] and [second]. */
class MultiAction(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : OnDialogButtonClick {

    override fun onClick(dialog: AppDialog, which: Int): Boolean {
        when (kind) {
            // Info dialog of a zipped icon set (ActionClickListener kind 6): "Share" hands the
            // set's zip file to other apps, through a copy in the share cache, and closes the
            // dialog.
            2 -> {
                val activity = first as Activity
                val iconSet = second as ZippedIconSet
                IntentHelper.shareFile(activity, iconSet.iconsFile, R.string.share, true)
                return true
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
