package com.dradenia.android.library.dbData.sync.ui

import android.content.Intent
import app.context.AppContextHolder
import app.context.IntentHelper
import com.dradenia.android.library.dbData.sync.utils.DbSyncStartParams
import app.dbsync.DbSyncUtils
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.tasksQueue.actions.AAction
import dbsync.SyncSupport
import app.error.ErrorInfo
import taskresults.ExecResult
import taskresults.ExecResult.Success as SuccessResult
import kotlinx.coroutines.runBlocking
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import app.storage.ObjectFactory
import app.ranking.SettingsDefaults
import zc.AppHelpers
import app.sync3.SyncRunner
import app.sync2.Running
import app.sync2.SyncState2
import app.notification.NotificationsFragment
import app.size.TaskState
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Task queue action that runs the DB sync.
 */
class ActionDbSync() : AAction() {

    companion object {

        /**
         * Maximum number of named items.
         */
        private const val ITEMS_NAMED_MAX = 10

        /**
         * Number of attempts after which unpushable entries are reported.
         */
        private const val UNPUSHABLE_ATTEMPTS_REPORTED = 2

        /**
         * Get DB sync tasks waiting in the queue.
         */
        fun getQueuedTasks() = DbSyncUtils.findDbSyncTasks()
    }

    /**
     * Currently running sync process (if any).
     */
    @Volatile
    @JvmField
    var currentSync: SyncRunner? = null

    /**
     * Input parameters to start task.
     */
    var syncParams: DbSyncStartParams = DbSyncStartParams()
        private set

    /**
     * Current paused state.
     */
    override var paused: Boolean = false
        set(value) {
            // compareAndSet clears the shared reference only while it still holds this task's
            // runner, so a runner started elsewhere is left in place.
            field = value

            // release the running sync from the shared reference
            currentSync?.let { SyncRunner.active.compareAndSet(it, null) }
        }

    constructor(syncParams: DbSyncStartParams = DbSyncStartParams()) : this() {
        this.syncParams = syncParams
    }

    override fun getVersion(): Int = 2

    override fun readObject(
        version: Int,
        dr: DataReaderBigEndian
    ) {
        // older versions have no input parameters
        if (version < 2) {
            // syncParams keeps its default DbSyncStartParams for these versions.
            return
        }

        // read desired data
        syncParams = ObjectFactory.read(
            DbSyncStartParams::class.java,
            dr
        ) as DbSyncStartParams
    }

    /**
     * Always writes the parameters, matching version 2, so readObject reads them back.
     */
    override fun writeObject(dw: DataWriterBigEndian) {
        // write input parameters
        syncParams.write(dw)
    }

    /**
     * Process sync state and transfer result to the user.
     */
    fun reportProgress(state: SyncState2) {
        // Only Running states update the task progress; all other states are ignored.
        if (state !is Running) {
            return
        }

        // update info about task
        val colorSpec = AppHelpers.buildSyncProgress(state) ?: return
        onProgressChanged(
            colorSpec.title,
            colorSpec.progress,
            colorSpec.counter
        )
    }

    override fun execute(): ExecResult {
        // run sync only if service is initialized and sync is available
        if (SyncSupport.instance != null) {
            SyncSupport.checkSetup()
            if (SettingsDefaults.cycling.get()) {
                // Blocks the calling thread until the sync finishes and returns its result.
                return runBlocking(EmptyCoroutineContext) {
                    // run the sync and wait for its result
                    val sync = SyncRunner(syncParams)
                    currentSync = sync
                    try {
                        sync.execute { state -> reportProgress(state) }
                    } finally {
                        // Cleared in finally so a failed sync leaves no runner for the paused
                        // setter to release.
                        currentSync = null
                    }
                }
            }
        }

        // log problem
        val category = LogCategory.CORE
        // The warning is logged only when the category's minimum level allows priority 5.
        if (category.minLevel.priority <= 5) {
            val logger: ILogger = Logger.logger ?: LoggerDefault
            logger.w(Logger.buildTag(category, null), "execute(), init process not yet done correctly", null)
        }

        // return error result
        val origin = com.dradenia.kmp.logger.LogTagGenerator.getTag(null)
        val errorInfo = ErrorInfo(14107, origin)
        errorInfo.title = ""
        errorInfo.message = ""
        errorInfo.details = null
        // The setup failure is returned through the ErrorInfo in the result, with empty messages.
        return SuccessResult(errorInfo)
    }

    override val onClickAction: ((NotificationsFragment) -> Unit)?
        get() = when (task?.state) {
            // Only queued tasks open the sync screen on click; other states get no click action.
            TaskState.WAITING -> { _ ->
                // open DB sync screen
                val activity = AppContextHolder.currentActivity!!
                IntentHelper.startActivityOptions(
                    activity,
                    Intent(activity, DbSyncActivity::class.java)
                )
            }
            else -> null
        }
}
