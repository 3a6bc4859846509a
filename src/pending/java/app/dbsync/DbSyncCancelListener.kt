/*
 * Reacts to a dialog button click on the sync activity, with kind choosing the reaction. Kind 0
 * restarts sync, kind 1 closes a running sync task and finishes the activity, and any other value
 * refreshes the model. In every case onClick returns true, although kind 0 returns from inside its
 * with block.
 */
package app.dbsync

import com.dradenia.android.library.dbData.sync.ui.DbSyncActivity
import com.dradenia.locus.features.tasksQueue.tasks.Task
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction
import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick as ButtonListener
import kotlin.collections.firstOrNull
import app.context.ResourceUtils
import weltatra.android.locus.R
import app.tasks3.TaskCloseReason as CloseReason
import app.tasks3.TaskQueue as TaskQueue2
import app.size.TaskState
import app.resource.ResourceLoading

class DbSyncCancelListener(
    @JvmField val activity: DbSyncActivity,
    @JvmField val kind: Int,
) : ButtonListener {

    override fun onClick(p1: AppDialog, p2: Int): Boolean {
        when (kind) {
            0 -> with(activity) {
                model.startSync()
                return true
            }

            1 -> with(activity) {
                val syncModel = model
                // only a sync task that is still running gets cancelled
                val runningTask: Task? = (findDbSyncTasks().firstOrNull() as TaskAction?)
                    ?.takeIf { it.state == TaskState.RUNNING }
                // runningTask is null when no sync task exists or when the first one found is not
                // RUNNING. Only that first task is checked, and in those cases both the close and
                // the progress update are skipped.
                runningTask?.also { task ->
                    if (TaskQueue2.instance == null) {
                        // The shared queue is created with a double check. The outer test avoids
                        // locking once an instance exists, and the inner test under
                        // TaskQueue2.lock stops two threads from each creating one.
                        synchronized(TaskQueue2.lock) {
                            if (TaskQueue2.instance == null) {
                                TaskQueue2.instance = TaskQueue2()
                            }
                        }
                    }
                    val queue = TaskQueue2.instance!!
                    queue.closeTask(
                        task,
                        CloseReason.UNTRACEABLE,
                    )
                    // After the task is closed, progress switches to the canceling message so the
                    // screen reflects the pending cancel.
                    syncModel.progress.setValue(
                        ResourceLoading(
                            -1,
                            ResourceUtils.getStringRes(R.string.canceling),
                        ),
                    )
                }
                // finish runs whether or not a running task was found and closed.
                finish()
            }

            else -> with(activity) {
                model.refresh()
            }
        }

        return true
    }
}
