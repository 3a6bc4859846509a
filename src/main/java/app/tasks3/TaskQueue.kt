package app.tasks3

import android.content.Intent
import androidx.core.content.ContextCompat
import app.context.AppContextHolder
import app.events3.TaskHolder
import app.size.TaskState
import com.dradenia.android.library.logger.Logger
import com.dradenia.locus.features.tasksQueue.tasks.Task
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * The queue of background tasks (downloads, uploads, exports, syncs). One instance per process,
 * created lazily by the callers under [lock]. The queue is stored in the app's private files
 * folder after every change, so paused and waiting tasks survive a restart; the tasks service
 * (com.dradenia.locus.features.tasksQueue.TasksService) runs the waiting tasks one at a time.
 */
class TaskQueue {

    companion object {
        /** The shared queue; callers create it under [lock] when it is still null. */
        @JvmField
        @Volatile
        var instance: TaskQueue? = null

        /** Guards the creation of [instance]. */
        @JvmField
        val lock = Any()

        /** Name of the file in the app's private files folder that holds the stored queue. */
        private const val FILE_NAME = "tasks_queue.bin"

        /** Version of the stored file layout. */
        private const val FILE_VERSION = 1

        /** Intent action that tells the tasks service to look at the queue again. */
        private const val ACTION_TASK_QUEUE_CHANGED = "ACTION_TASK_QUEUE_CHANGED"

        /**
         * The service that runs the queue; named, not referenced, so that the queue does not need
         * the service's own classes (notifications, service base) to compile.
         */
        private const val TASKS_SERVICE = "com.dradenia.locus.features.tasksQueue.TasksService"
    }

    /** All tasks of the queue, in the order they were added. Guarded by itself. */
    @JvmField
    val tasks = ArrayList<Task>()

    init {
        reload()
    }

    // STORAGE

    private fun queueFile(): File = File(AppContextHolder.app.filesDir, FILE_NAME)

    /**
     * Reads the stored queue. Tasks already held in memory stay as they are (a running task keeps
     * its object); stored tasks with a key that is not in memory are added.
     */
    fun reload() {
        val stored = readStoredTasks()
        synchronized(tasks) {
            for (task in stored) {
                if (tasks.none { it.key == task.key }) {
                    tasks.add(task)
                }
            }
        }
    }

    private fun readStoredTasks(): List<Task> {
        val result = ArrayList<Task>()
        try {
            val file = queueFile()
            if (!file.exists() || file.length() == 0L) {
                return result
            }
            val reader = DataReaderBigEndian(file.readBytes())
            val version = reader.readInt()
            if (version > FILE_VERSION) {
                Logger.logWarning("reload(), unsupported queue version: $version")
                return result
            }
            val count = reader.readInt()
            for (i in 0 until count) {
                val className = reader.readString()
                val task = try {
                    Class.forName(className).getDeclaredConstructor().newInstance() as Task
                } catch (e: Exception) {
                    Logger.logWarning(e, "reload(), unknown task class: $className")
                    null
                }
                if (task == null) {
                    // keep the following tasks aligned
                    locus.api.objects.Storable.skipUnknown(reader)
                    continue
                }
                task.read(reader)
                result.add(task)
            }
        } catch (e: Exception) {
            Logger.logError(e, "reload()")
        }
        return result
    }

    /** Stores the current tasks of the queue. */
    fun saveQueue() {
        try {
            val writer = DataWriterBigEndian()
            synchronized(tasks) {
                writer.writeInt(FILE_VERSION)
                writer.writeInt(tasks.size)
                for (task in tasks) {
                    writer.writeString(task.javaClass.name)
                    task.write(writer)
                }
            }
            val file = queueFile()
            val tmp = File(file.parentFile, "$FILE_NAME.tmp")
            tmp.writeBytes(writer.toByteArray())
            if (!tmp.renameTo(file)) {
                file.writeBytes(tmp.readBytes())
                tmp.delete()
            }
        } catch (e: Exception) {
            Logger.logError(e, "saveQueue()")
        }
    }

    // CONTENT

    /** A copy of the current tasks, safe to iterate while the queue changes. */
    fun copyTasks(): ArrayList<Task> {
        synchronized(tasks) {
            return ArrayList(tasks)
        }
    }

    /**
     * Short text about the queue for the tasks notification: tasks still to do (waiting, running
     * or paused) out of all tasks, for example "2 / 5".
     */
    fun getSummary(): String {
        val all = copyTasks()
        val open = all.count {
            it.state == TaskState.WAITING || it.state == TaskState.RUNNING || it.state == TaskState.PAUSED
        }
        return "$open / ${all.size}"
    }

    // CONTROL

    /**
     * Adds a task to the queue. A task with the same key replaces the stored one.
     *
     * @param task task to add
     * @param runNow start the tasks service now, so that a waiting task runs at once; otherwise the
     * task only waits in the queue (for the tasks job or a later start)
     * @param saveQueue store the queue after the change
     */
    fun addTask(task: Task, runNow: Boolean, saveQueue: Boolean) {
        if (!task.isValid) {
            Logger.logWarning("addTask($task), invalid task")
            return
        }
        synchronized(tasks) {
            val index = tasks.indexOfFirst { it.key == task.key }
            if (index >= 0) {
                tasks[index] = task
            } else {
                tasks.add(task)
            }
        }
        if (saveQueue) {
            saveQueue()
        }
        EventBus.getDefault().post(TaskHolder(task))
        if (runNow) {
            notifyService()
        }
    }

    /**
     * Stops the task when it is waiting or running and takes it out of the queue.
     *
     * @param task task to close
     * @param reason why it is closed (logged)
     */
    fun closeTask(task: Task, reason: TaskCloseReason) {
        Logger.logWarning("closeTask($task, $reason)")
        if (task is TaskAction
            && (task.state == TaskState.WAITING || task.state == TaskState.RUNNING)
        ) {
            task.pauseTask(notify = false, saveQueue = false)
        }
        val removed = synchronized(tasks) {
            tasks.removeAll { it === task || it.key == task.key }
        }
        if (removed) {
            saveQueue()
        }
        // a running task ends its run once paused; the service then picks the next task itself
        EventBus.getDefault().post(TaskHolder(task))
    }

    /**
     * Pauses every waiting or running task of the queue and stores it.
     *
     * @param notify whether each paused task posts its change
     */
    fun stopAll(notify: Boolean) {
        for (task in copyTasks()) {
            if (task is TaskAction
                && (task.state == TaskState.WAITING || task.state == TaskState.RUNNING)
            ) {
                task.pauseTask(notify = notify, saveQueue = false)
            }
        }
        saveQueue()
    }

    /** Tells the tasks service that the queue changed, which starts it when it is not running. */
    fun notifyService() {
        try {
            val context = AppContextHolder.app
            val intent = Intent(ACTION_TASK_QUEUE_CHANGED)
            intent.setClassName(context.packageName, TASKS_SERVICE)
            ContextCompat.startForegroundService(context, intent)
        } catch (e: Exception) {
            // starting a foreground service is refused while the app is in the background
            Logger.logError(e, "notifyService()")
        }
    }
}
