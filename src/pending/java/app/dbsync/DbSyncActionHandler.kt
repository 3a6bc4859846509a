/*
 * Acts as one function object whose behaviour is chosen by kind, which is fixed at construction,
 * so this class can serve as the callback for several sync screen actions. Only kind 6, kind 9 and
 * the fallback branch read p1, casting it to MenuAction, SyncScreenState or FileItem, and a wrong
 * type throws ClassCastException. Kinds 2 and 3 return false, kind 9 and the fallback return Unit,
 * and every other listed kind returns true.
 */
package app.dbsync

import androidx.lifecycle.viewModelScope
import com.dradenia.android.library.dbData.sync.ui.DbSyncActivity
import app.ui4.DialogBuilder
import app.ui4.DialogType
import dbsync.DbSyncPrefs
import app.account2.UserManager2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import app.geocaching2.showDialog
import app.form.showLoading
import app.listing.MenuAction
import app.resource.FileItem

class DbSyncActionHandler(
    @JvmField val activity: DbSyncActivity,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // The confirmation flag is stored before sync is requested. startSync runs only
                // inside the callback passed to UserManager2.getUser2, so sync begins only when
                // that call invokes it.
                DbSyncPrefs.syncConfirmed.setValue(true)
                val model = activity.model
                UserManager2.getUser2(10001) { model.startSync() }
                true
            }

            1, 4, 7 -> {
                activity.finish()
                true
            }

            2 -> {
                activity.finish()
                false
            }

            3 -> {
                // Kind 3 asks for confirmation instead of cancelling at once. The positive button
                // runs DbSyncCancelListener with kind 1, which closes a running sync task and
                // finishes the activity.
                val dialog = DialogBuilder(activity, DialogType.QUESTION, null)
                dialog.setMessage(R.string.db_sync_do_you_want_to_cancel)
                val listener = DbSyncCancelListener(activity, 1)
                dialog.positiveTextRes = R.string.yes
                dialog.positiveListener = listener
                dialog.postPositiveAction()
                false
            }

            5 -> {
                activity.updateContentForState(SyncScreenState.START_SYNC)
                true
            }

            6 -> {
                // A MenuAction whose id matches none of the four menu ids does nothing, but the
                // branch still returns true.
                when ((p1 as MenuAction).id) {
                    activity.cancelMenuId -> with(activity.model) {
                        // Cancellation is skipped when showIfSyncInProgress returns true.
                        // Otherwise progress shows loading and cancelSync runs on the IO
                        // dispatcher in viewModelScope, so it is cancelled if the model is
                        // cleared.
                        if (DbSyncViewModel.showIfSyncInProgress().not()) {
                            progress.showLoading(0)
                            viewModelScope.launch(Dispatchers.IO) {
                                cancelSync()
                            }
                        }
                    }

                    activity.settingsMenuId -> {
                        activity.model.startDbSync(true, 0L)
                    }

                    activity.helpMenuId -> {
                        activity.showDownloadConfirmDialog()
                    }

                    activity.exitMenuId -> {
                        activity.updateContentForState(SyncScreenState.START_SYNC_HAS_DATA)
                    }
                }

                true
            }

            8 -> {
                DbSyncSettingsFragment().showDialog(activity)
                true
            }

            9 -> {
                activity.updateContentForState(p1 as SyncScreenState)
                Unit
            }

            else -> {
                // Any kind not listed above, including negative values, treats p1 as a FileItem
                // sync event.
                activity.handleSyncEvent(p1 as FileItem)
                Unit
            }
        }
    }
}
