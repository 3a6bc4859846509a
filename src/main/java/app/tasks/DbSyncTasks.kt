package app.tasks

import app.dbsync.DbSyncUtils
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction

/**
 * The database sync tasks of the task queue.
 */
object DbSyncTasks {

    /** Queued tasks whose action is a database sync, in queue order ([DbSyncUtils.findDbSyncTasks]). */
    @JvmStatic
    fun getAll(): List<TaskAction> = DbSyncUtils.findDbSyncTasks().filterIsInstance<TaskAction>()
}
