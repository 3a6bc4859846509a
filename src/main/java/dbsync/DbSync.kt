package dbsync

import app.runtime.AppBase
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.events.FolderChangedEvent
import app.db2.ContentHolder2 as ItemEvent
import app.error.ErrorInfo
import app.lifecycleevents.AppLifecycleEvent
import ui.FolderUtils
import app.items.ItemsEvent
import app.base.AppLifecycleState
import app.ranking.SettingsDefaults
import app.resource.Throttle
import app.metadata.ActivityCallbacks
import app.tasks3.TaskCloseReason
import app.tasks3.TaskQueue as TaskQueue2
import app.tasks.DbSyncTasks
import app.size.TaskState
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.sync.ui.ActionDbSync
import com.dradenia.android.library.dbData.sync.utils.DbSyncStartParams
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.min

object DbSync {

    /** Backoff multiplier for the delay of sync requests */
    var backoffFactor = 1f

    /**
     * Throttle for sync requests, base interval 30 seconds.
     */
    private val syncThrottle = Throttle(30000L) {
        // The throttle's callback sets the backoff factor back to 1, so any growth from
        // requestSync lasts only until this runs.
        backoffFactor = 1f
    }

    /**
     * Request event for synchronization. Request is passed through the sync throttle.
     *
     * @param increaseBackoff if backoff factor increase should be performed
     * @param processSync custom value for new synchronization, null if default
     */
    fun requestSync(
            increaseBackoff: Boolean = false,
            processSync: Long? = null
    ) {
        // Logging is guarded by priority so the message string is only built when debug output is
        // enabled.
        if (LogCategory.CORE.minPriority.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(LogCategory.CORE, null),
                    "requestSync($increaseBackoff)", null)
        }

        // increase backoff factor
        if (increaseBackoff) {
            // Each increase maps f to 3f - 1, starting from 1: 1 -> 2 -> 5 -> 14 -> 41 -> 122.
            // That last value is capped to 120, and later increases stay at 120.
            backoffFactor = (3f * backoffFactor) - 1f
            if (backoffFactor >= 120f) {
                backoffFactor = 120f
            }
        }
        // Stored before the throttle is fed, so startActionDbSync can read it from syncTimePref
        // when params carry no timestamp.
        processSync?.let {
            DbSyncPrefs.syncTimePref.setValueWithDefaults(processSync)
        }

        // handle synchronization
        syncThrottle.interval = backoffFactor
        syncThrottle.submit(Unit)
        // expose request sync too!
        DbSyncPrefs.syncRequestPref().setValueWithDefaults(true)
    }

    /**
     * Create new action task for db sync and add it immediately into queue.
     *
     * @param force if conditions for sync task be ignored
     * @param params parameters for sync
     * @return result of the request
     */
    fun startActionDbSync(
            force: Boolean,
            params: DbSyncStartParams
    ): ErrorInfo {
        if (LogCategory.CORE.minPriority.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(LogCategory.CORE, null),
                    "startActionDbSync($force, $params), " +
                            "initDone: ${DbSyncPrefs.initDonePref().currentValue}, " +
                            "autoActive: ${DbSyncPrefs.autoActivePref.currentValue}", null)
        }

        // check if action can be really add to queue
        if (!force) {
            // Non-forced requests need both the initial sync done and automatic sync active.
            // Otherwise they return 14118 with empty texts and queue nothing.
            if (!DbSyncPrefs.initDonePref().currentValue ||
                    !DbSyncPrefs.autoActivePref.currentValue) {
                if (LogCategory.CORE.minPriority.priority <= 5) {
                    (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(LogCategory.CORE, null),
                            "startActionDbSync($force, $params), " +
                                    "automatic request but conditions not met", null)
                }
                return ErrorInfo(14118, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                    title = ""
                    message = ""
                    details = null
                }
            }
        }

        // cancel pending throttled request
        syncThrottle.handler.removeMessages(1)

        // mark that request need to be synchronized again
        DbSyncPrefs.syncRequestPref().setValueWithDefaults(false)

        // prepare processSync value, taken from params or from stored preference
        var processSync = params.sinceTimestamp ?: {
            // get current syncTime
            val syncStampPref = DbSyncPrefs.syncTimePref

            // if value is too far, expose null!
            if (syncStampPref.currentValue > System.currentTimeMillis()) {
                // A stored time ahead of the current clock is dropped, so a waiting task's
                // timestamp, or null, is used instead.
                null
            } else {
                syncStampPref.currentValue
            }
        }()

        // check if some sync action exists in queue
        val actionDbSyncList = DbSyncTasks.getAll()
        // Every sync task that is not running is closed, but only after its timestamp is merged.
        // If a running task is met, tasks checked before it are already closed, and the call asks
        // for a later sync and returns 14116.
        for (actionAny in actionDbSyncList) {
            // get only tasks which are waiting for execution
            if (actionAny.state == TaskState.WAITING) {
                // get processSync value for task and if already exists, use the oldest one
                val processSyncTask = (actionAny.action as ActionDbSync)
                        .syncParams.sinceTimestamp
                // With no timestamp of its own, the request takes the waiting task's timestamp.
                if (processSync == null && processSyncTask != null) {
                    if (LogCategory.CORE.minPriority.priority <= 3) {
                        (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(LogCategory.CORE, null),
                                "startActionDbSync(), using existing " +
                                        "'processSync' value: $processSyncTask", null)
                    }
                    processSync = processSyncTask
                } else if (processSync != null && processSyncTask != null) {
                    if (LogCategory.CORE.minPriority.priority <= 3) {
                        (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(LogCategory.CORE, null),
                                "startActionDbSync(), existing 'processSync' " +
                                        "value older than new, using $processSyncTask instead of $processSync", null)
                    }
                    // Keeps the oldest start, so no range is skipped. For example, min(5000, 3000)
                    // syncs from 3000.
                    processSync = min(processSync, processSyncTask)
                }
            }

            // check if action is running
            if (actionAny.state != TaskState.RUNNING) {
                if (LogCategory.CORE.minPriority.priority <= 3) {
                    (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(LogCategory.CORE, null),
                            "startActionDbSync(), removing inactive task: $actionAny", null)
                }
                TaskQueue2.instance!!.closeTask(actionAny, TaskCloseReason.UNTRACEABLE)
            } else {
                if (LogCategory.CORE.minPriority.priority <= 3) {
                    (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(LogCategory.CORE, null),
                            "startActionDbSync(), sync already runs, try again later", null)
                }
                // exit method
                requestSync()
                return ErrorInfo(14116, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                    title = ""
                    message = ""
                    details = null
                }
            }
        }

        // save processSync value in params
        params.sinceTimestamp = processSync

        // check if module is ready to sync. If not, wait for another request
        if (!DbSyncPrefs.initDonePref().currentValue) {
            // set request sync again
            DbSyncPrefs.syncRequestPref().setValueWithDefaults(true)

            // notify user that request cannot be done and exit
            if (LogCategory.CORE.minPriority.priority <= 5) {
                (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(LogCategory.CORE, null),
                        "startActionDbSync($force, $params), " +
                                "init process not yet done correctly", null)
            }
            val message = ResourceUtils.getStringRes(R.string.action_can_not_be_done_now_try_again_later)
            // syncRequestPref was set back to true just above, so the pending request survives
            // this refusal and can be retried on a later lifecycle event.
            return ErrorInfo(14117, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                title = ""
                this.message = message
                details = null
            }
        }

        // check if particular activity request no sync
        if (AppContextHolder.currentActivity is ActivityCallbacks) {
            // An activity implementing ActivityCallbacks postpones the sync. No message is shown;
            // the request goes back through the throttle and 14115 is returned.
            if (LogCategory.CORE.minPriority.priority <= 3) {
                (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(LogCategory.CORE, null),
                        "startActionDbSync($force, $params), activity " +
                                "${AppContextHolder.currentActivity} requested delay", null)
            }
            // in this case we do not notify user but return back (do not synchronize)
            requestSync()
            return ErrorInfo(14115, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                title = ""
                message = ""
                details = null
            }
        }

        // check setup and requirements
        SyncSupport.checkSetup()
        // checkSetup has already thrown if SyncSupport.setup was never assigned, so this check
        // only runs with setup present.
        if (!SettingsDefaults.cycling.isValid()) {
            if (LogCategory.CORE.minPriority.priority <= 5) {
                (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(LogCategory.CORE, null),
                        "startActionDbSync($force, $params), invalid requirements", null)
            }
            return ErrorInfo(14107, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                title = ""
                message = ""
                details = null
            }
        }

        // add new action into queue
        if (LogCategory.CORE.minPriority.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(LogCategory.CORE, null),
                    "startActionDbSync($force, $params), add new sync task to queue", null)
        }
        val taskSync = TaskAction().apply {
            title = ResourceUtils.getStringRes(R.string.db_sync_action)
            info = ResourceUtils.getStringRes(R.string.db_sync_action_desc)
            iconRes = R.drawable.ic_sync_cloud
            setAction(ActionDbSync(params))
            // Kept alive so the queue holds the task while it runs. A later call then sees it as
            // RUNNING and backs off instead of adding a duplicate.
            keepAlive = true
        }
        TaskQueue2.instance!!.addTask(taskSync, false, true)

        return ErrorInfo.ok()
    }

    /**
     * POSTING runs the handler on the thread that posted the event. Only a pending request,
     * combined with the INITIALIZED_SECONDARY state, triggers a new sync.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: AppLifecycleEvent) {
        if (LogCategory.CORE.minPriority.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(LogCategory.CORE, null),
                    "onEvent($event), requestSync: ${DbSyncPrefs.syncRequestPref().currentValue}", null)
        }
        if (DbSyncPrefs.syncRequestPref().currentValue) {
            if (event.state == AppLifecycleState.INITIALIZED_SECONDARY) {
                requestSync()
            }
        }
    }

    /**
     * Any items event empties the stored sync state through SyncSupport.startSync.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: ItemsEvent) {
        if (LogCategory.CORE.minPriority.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(LogCategory.CORE, null),
                    "onEvent($event)", null)
        }

        // reset sync state
        SyncSupport.startSync()
    }

    /**
     * Changes to the system folder never request a sync. Every other folder change does, through
     * the throttle.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: FolderChangedEvent) {
        if (LogCategory.CORE.minPriority.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(LogCategory.CORE, null),
                    "onEvent($event)", null)
        }

        // notify about synchronization request on folder changed
        if (event.uuid != FolderUtils.SYSTEM_FOLDER_UUID) {
            requestSync()
        }
    }

    /**
     * Items in the invisible folder are ignored. Any other item change requests a sync.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: ItemEvent) {
        if (LogCategory.CORE.minPriority.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(LogCategory.CORE, null),
                    "onEvent($event)", null)
        }
        if (event.categoryId != Folder.folderInvisibleId) {
            requestSync()
        }
    }

}
