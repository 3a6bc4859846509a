/*
 * Handles the result of one store item request. On success, handleValue adds increment to the
 * shared counter, queues an ActionDownloadStore task for the detail's active version in the lazily
 * created task queue, and posts a StoreItemWithVersion event on the default EventBus. On failure,
 * handleCode builds an ErrorInfo, sets it as an error on viewModel.pendingState, and clears the
 * shared busy flag. The counter and busy Ref objects come from the caller, so several callbacks
 * can update the same values.
 */
package app.storeupdate

import app.account2.UserManager2
import app.error.ErrorInfo
import app.events3.StoreItemWithVersion
import callback.ResultCallback
import app.dispatch9.getDisplayPrice
import app.store.getCleanName
import app.form.setError
import app.tasks3.TaskQueue as TaskQueue2
import com.dradenia.android.library.logger.Logger as AndroidLogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail
import com.dradenia.locus.features.tasksQueue.actions.ActionDownloadStore
import kotlin.jvm.internal.Ref

class StoreDownloadCallback(
    private val counter: Ref.IntRef,
    private val increment: Int,
    private val detail: StoreDataItemDetail,
    private val viewModel: StoreUpdatesViewModel,
    private val item: StoreDataItem,
    private val busy: Ref.BooleanRef
) : ResultCallback() {

    override fun handleValue(result: Any) {
        // debug log (priority 3)
        val category = LogCategory.CORE
        if (category.minLevel.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.createTag(category, null),
                "onSuccess($result)",
                null
            )
        }
        // The counter is shared through IntRef; with a counter of 2 and an increment of 1, it
        // becomes 3.
        counter.element += increment
        // This throws NullPointerException when the detail has no active version, before any task
        // is queued or event posted.
        val storeDownloadTask = ActionDownloadStore.create(detail, detail.activeVersion!!)

        // obtain instance of the tasks queue
        if (TaskQueue2.instance == null) {
            // Double-checked locking on TaskQueue2.lock ensures that concurrent callbacks create
            // only one queue instance.
            synchronized(TaskQueue2.lock) {
                if (TaskQueue2.instance == null) {
                    TaskQueue2.instance = TaskQueue2()
                }
            }
        }

        // add new store version to download queue
        TaskQueue2.instance!!.addTask(storeDownloadTask, true, true)

        // send event for data refresh
        org.greenrobot.eventbus.EventBus.getDefault().post(
            StoreItemWithVersion(
                detail,
                detail.activeVersion!!
            )
        )
    }

    override fun handleCode(code: Int) {
        // debug log (priority 3)
        val category = LogCategory.CORE
        if (category.minLevel.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.createTag(category, null),
                "onFailed($code)",
                null
            )
        }
        val pendingState = viewModel.pendingState
        // Code 40202 gets an error carrying the LoCoins shortfall and item name; any other code
        // keeps only the code.
        val error = if (code == 40202) {
            // not enough LoCoins to get the item
            val storeName = item.getCleanName()
            // The shortfall is the display price minus the user's coins, with coins taken as 0
            // when no profile store exists; for example, a price of 10 with 4 coins gives 6.
            val loNeeded = getDisplayPrice(item, false) -
                    (UserManager2.getProfileStore()?.loCoins ?: 0f)
            ErrorInfo(40202, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                appendNotEnoughLoCoins(loNeeded, storeName)
            }
        } else {
            ErrorInfo(code)
        }
        pendingState.setError(error)
        // busy is reset in handleCode only; handleValue leaves it untouched.
        busy.element = false
    }
}
