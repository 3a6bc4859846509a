package app.store.ui2

import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick
import app.geocaching2.GeocachingUtils
import app.jobs.BackgroundTask
import app.progress.ProgressDialogFragment
import com.dradenia.locus.api.v2.server.data.StoreItemVersion

/**
 * Positive button of the confirmations on the store item screen. Kind 0 (the download or add
 * confirmation) queues the download of the version. Any other kind (the delete confirmation)
 * deletes the item's files and records in a background task (BackgroundTask type 2) shown with a
 * progress dialog; the screen is refreshed when it ends.
 */
class DeleteCallback(
    val fragment: StoreItemDetailFragment,
    val version: StoreItemVersion,
    val kind: Int
) : OnDialogButtonClick {

    override fun onClick(dialog: AppDialog, which: Int): Boolean {
        when (kind) {
            0 -> fragment.enqueueDownload(version)
            else -> {
                val progress = ProgressDialogFragment()
                progress.setProgressSource(BackgroundTask(2, fragment, version))
                GeocachingUtils.showFragment(fragment.requireActivity(), progress, "DIALOG_TAG_DELETE_ITEM")
            }
        }
        // The dialog closes after either action.
        return true
    }
}
