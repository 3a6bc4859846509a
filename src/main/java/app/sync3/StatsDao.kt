package app.sync3

import androidx.room.util.performBlocking
import app.stats.StatsEntity
import app.stats.SyncRepository
import app.stats.SyncTaskQuery
import com.dradenia.android.library.dbData.sync.stats.StatsDatabase
import java.util.UUID

/**
 * Reads and writes the statistics records of sync tasks (table `sync_tasks` of [StatsDatabase])
 * through the repository's statements: [SyncTaskQuery] loads a record by its uuid, the task DAO
 * inserts one and the plan DAO updates one.
 */
internal class StatsDao(private val repository: SyncRepository) {

    /** The record of the sync task [syncUid], or null when there is none. */
    fun queryForSyncUid(syncUid: UUID): StatsEntity? =
        performBlocking(repository.database, true, false) { connection ->
            SyncTaskQuery(repository, syncUid).invoke(connection) as StatsEntity?
        }

    /** Stores a new record. */
    fun insert(stats: StatsEntity) {
        performBlocking(repository.database, false, true) { connection ->
            repository.taskDao.insert(connection, stats)
        }
    }

    /** Writes the changed [stats] over the record with its uuid. */
    fun update(stats: StatsEntity) {
        performBlocking(repository.database, false, true) { connection ->
            repository.planDao.update(connection, stats)
        }
    }
}

/** Access to the statistics records of sync tasks, in the database's shared instance. */
internal fun StatsDatabase.Companion.getDao(): StatsDao = StatsDao(secondaryLazy.value)
