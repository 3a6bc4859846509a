/*
 * Prepares the databases at startup and reports progress through the given ImageColorAdjuster. It
 * validates the folder structure and, if either lazy flag is set, blocks while the databases
 * update. Then it checks the stored filters; on a change it closes the sync tasks, requests a
 * sync, marks points and tracks for refresh and remaps credential ids. Finally it loads the
 * points, then each visible track, at progress 30 and then 65 onward. Any Exception turns into an
 * ErrorInfo that carries it, after a folder state check is posted.
 */
package app.init

import app.db.FolderDbUtils
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.locus.util2.LocusUtils
import credentials.EmailCredentials
import dbupdate.updateDatabasesBlock
import filters.FilterStore
import app.browse.FolderPrefs
import app.jobs.SetupFactory
import kotlinx.coroutines.runBlocking
import app.logging.LogCategories
import com.dradenia.kmp.logger.LogCategory
import weltatra.android.locus.R
import app.widgets.ImageColorAdjuster
import app.tasks3.TaskQueue as TaskQueue2
import app.tasks3.TaskCloseReason
import app.util.AppUtils
import app.error.ErrorInfo
import config.ConfigFactory
import app.storeitems.StoreItemsHelper
import dbsync.DbSync
import app.tasks.DbSyncTasks
import app.initialize.InitPriority
import app.initialize.InitializeTask
import app.ui6.AnnotatedText
import o.Scheduler
import app.database.Databases
import app.track4.TrackUtils

class InitDatabaseTask : InitializeTask() {

    /**
     * Lazy, so each factory call runs at most once and its result is reused by the update check
     * and by the log message.
     */
    val pointsUpdateFlag = lazy { SetupFactory(13).invoke() as Boolean }
    val tracksUpdateFlag = lazy { SetupFactory(14).invoke() as Boolean }

    override fun execute(progress: ImageColorAdjuster): ErrorInfo {
        try {
            FolderDbUtils.validateStructure2(AppUtils.repo, true)
            val category = LogCategory.CORE
            // The message is built and logged only when the category's level value is 3 or below;
            // the same pattern gates every log call here.
            if (category.b.a <= 3) {
                (Logger.a ?: LoggerDefault.a)
                    .b(Logger.a(category, null), "InitTaskDatabase, executePrivate()", null)
            }

            // check if any data has to be updated
            if (pointsUpdateFlag.value || tracksUpdateFlag.value) {
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a)
                        .b(
                            Logger.a(category, null),
                            "  updating databases, points: ${pointsUpdateFlag.value}, "
                                    + "tracks: ${tracksUpdateFlag.value}",
                            null
                        )
                }

                // prepare progress
                progress.setProgress(0, AnnotatedText(R.string.update_of_databases))
                // Blocks the init thread until the update block returns, so the filter check and
                // loads below run only after it.
                runBlocking(block = updateDatabasesBlock(progress))
            }

            val result = StoreItemsHelper(AppUtils.repo).checkFilters(progress)
            if (result.changed) {
                for (action in DbSyncTasks.getAll()) {
                    // Double-checked creation: the second null test inside the lock keeps two
                    // threads from each creating a queue.
                    if (TaskQueue2.instance == null) {
                        synchronized(TaskQueue2.lock) {
                            if (TaskQueue2.instance == null) {
                                TaskQueue2.instance = TaskQueue2()
                            }
                        }
                    }
                    val queue = TaskQueue2.instance!!
                    queue.closeTask(action, TaskCloseReason.UNTRACEABLE)
                }
                DbSync.requestSync()
                FolderPrefs.pointsRefreshNeeded.value.set(true)
                FolderPrefs.tracksRefreshNeeded.value.set(true)

                // replace changed IDs
                result.idChanges?.let { idChanges ->
                    val items = FilterStore.loadAll()
                    for (item in items.filterIsInstance<EmailCredentials>()) {
                        // Takes the first pair whose first value equals the item's id. For
                        // example, with changes [(5, 9)], an id of 5 becomes 9 and an id of 7 is
                        // kept.
                        val change = idChanges.firstOrNull { it.first == item.dbId }
                        item.dbId = change?.second ?: item.dbId
                    }
                    // Saves every loaded item back, not only the credentials that were remapped.
                    FilterStore.saveAll(items)
                }
            }

            // load points
            val loadCategory = LogCategory.CORE
            if (loadCategory.b.a <= 3) {
                (Logger.a ?: LoggerDefault.a)
                    .b(Logger.a(loadCategory, null), "InitTaskDatabase, loadDataAtStart: points", null)
            }
            progress.setProgress(30, AnnotatedText(R.string.points))
            ConfigFactory.getPointsDatabase().loadDataAtStart2(progress)

            // load tracks
            if (loadCategory.b.a <= 3) {
                (Logger.a ?: LoggerDefault.a)
                    .b(Logger.a(loadCategory, null), "InitTaskDatabase, loadDataAtStart: tracks", null)
            }
            progress.setProgress(65, AnnotatedText(R.string.tracks))
            // Copies the ids while holding the visibility lock, so the loop below does not hold
            // that lock while it loads tracks.
            val tracksAll = Databases.getTracksDb().itemsVisibility.let { v -> synchronized(v.lock) { LongArray(v.itemIds.size) { v.itemIds.get(it) } } }
            if (tracksAll.isNotEmpty()) {
                val tracksSize = tracksAll.size
                for (index in 0 until tracksSize) {
                    // tracks fill the progress from 65 to 100
                    val percentageOfLoading = 35 * index / tracksSize + 65
                    progress.setProgress(percentageOfLoading, AnnotatedText(R.string.tracks))
                    TrackUtils.loadTrackToMap(2, tracksAll[index])
                }
            }

            // This branch is logged as a warning. It only runs when map state already exists, and
            // it then refreshes the map so that it shows the loaded data.
            if (LocusUtils.isMapStateInitialized()) {
                val warnCategory = LogCategory.CORE
                if (warnCategory.b.a <= 5) {
                    (Logger.a ?: LoggerDefault.a)
                        .c(
                            Logger.a(warnCategory, null),
                            "executePrivate(), refresh data and content exists, should not!",
                            null
                        )
                }
                LocusUtils.getMapContent().refreshMap()
            }

            // finish
            return ErrorInfo(10600)
        } catch (e: Exception) {
            val category = LogCategory.CORE
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a)
                    .d(Logger.a(category, null), "executePrivate($progress)", e)
            }
            // Posts the state check through Scheduler instead of running it on the failing task's
            // thread.
            Scheduler.postDelayed(0L) {
                // Runs through the scheduler with no delay rather than inline in this catch block.
                // Only the tracks check is requested.
                FolderDbUtils.checkState(checkDb = false, checkTracks = true)
            }
            val result = ErrorInfo(11556)
            // The caught exception travels with the failure result so the caller can see the
            // cause.
            result.exception = e
            return result
        }
    }

    override fun getPriority(): InitPriority {
        return InitPriority.HIGH
    }

    override fun getProgressWeight(): Int = 90

    override fun getTitleResId(): Int {
        return R.string.init_reload_points_tracks
    }
}
