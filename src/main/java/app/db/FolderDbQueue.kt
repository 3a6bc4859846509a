package app.db

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The folder database's work queue: one background thread that runs the posted blocks one after
 * another, in the order they were posted, so that changes of the folder rows made from different
 * places (the sync task's unified folder UIDs, app.sync3.SyncRunner) never run side by side.
 * A block that fails is logged; the blocks after it still run.
 */
class FolderDbQueue internal constructor() {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "FoldersDbQueue").apply { isDaemon = true }
    }

    /** Queues [block] behind the blocks posted before it. */
    fun post(block: () -> Unit) {
        executor.execute {
            try {
                block()
            } catch (e: Exception) {
                val category = LogCategory.CORE
                if (category.minPriority.value <= 6) {
                    (Logger.instance ?: LoggerDefault).error(
                        Logger.buildTag(category, null), "FolderDbQueue.post(), block failed", e
                    )
                }
            }
        }
    }
}

private val folderDbQueue by lazy { FolderDbQueue() }

/** The one queue of the folder database, for the whole process. */
fun FolderDbUtils.getQueue(): FolderDbQueue = folderDbQueue
