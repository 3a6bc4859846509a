package jobs

import androidx.room.util.performBlocking
import app.convert.SyncPlanConverter
import app.convert.UuidConverter
import app.sqlite.util.StatementColumns
import app.stats.StatsEntity
import com.dradenia.android.library.dbData.sync.stats.StatsDatabase

/**
 * The statistics record of the last synchronization (BackgroundTaskCoroutine task 12, run on the
 * default dispatcher): the row of `sync_tasks` with the latest start time, read the way
 * SyncTaskQuery reads a row, or null when no synchronization has been recorded. The sync screen's
 * "last sync" details (SyncMenuAction 0) show it.
 */
fun computeOnDefault(): StatsEntity? {
    val repository = StatsDatabase.secondaryLazy.value
    return performBlocking(repository.database, true, false) { connection ->
        val statement = connection.prepare("SELECT * FROM sync_tasks ORDER BY start_time DESC LIMIT 1")
        try {
            if (!statement.step()) {
                null
            } else {
                val colUuid = StatementColumns.indexOf(statement, "uuid")
                val colStartTime = StatementColumns.indexOf(statement, "start_time")
                val colEndTime = StatementColumns.indexOf(statement, "end_time")
                val colChangesSince = StatementColumns.indexOf(statement, "changes_since")
                val colState = StatementColumns.indexOf(statement, "state")
                val colPlan = StatementColumns.indexOf(statement, "plan")
                val uuid = UuidConverter.fromBytes(if (statement.isNull(colUuid)) null else statement.getBlob(colUuid))
                    ?: throw IllegalStateException("Expected NON-NULL 'java.util.UUID', but it was NULL.")
                StatsEntity(
                    uuid,
                    statement.getLong(colStartTime),
                    if (statement.isNull(colEndTime)) null else statement.getLong(colEndTime),
                    if (statement.isNull(colChangesSince)) null else statement.getLong(colChangesSince),
                    statement.getLong(colState).toInt(),
                    SyncPlanConverter.fromBytes(if (statement.isNull(colPlan)) null else statement.getBlob(colPlan))
                )
            }
        } finally {
            statement.close()
        }
    }
}
