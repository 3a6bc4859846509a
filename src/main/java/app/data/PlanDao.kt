package app.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.convert.UuidConverter
import app.stats.StatsEntity

/**
 * Update adapter of the stats database's DAO ([app.stats.SyncRepository]); [kind] picks the table.
 * Kind 7 updates a synchronization task ([StatsEntity]) in `sync_tasks`, found by its uuid (the
 * key). [owner] is the repository that holds the adapter.
 */
class PlanDao(val owner: Any?, val kind: Int) : EntityDeleteOrUpdateAdapter<StatsEntity>() {

    override fun createQuery(): String = when (kind) {
        7 -> "UPDATE OR ABORT `sync_tasks` SET `uuid` = ?,`start_time` = ?,`end_time` = ?," +
                "`changes_since` = ?,`state` = ?,`plan` = ? WHERE `uuid` = ?"
        else -> throw IllegalStateException("case $kind not written")
    }

    override fun bind(statement: SQLiteStatement, entity: StatsEntity) {
        TaskDao.bindTask(statement, entity)
        val uuid = UuidConverter.toBytes(entity.uuid)
        if (uuid == null) statement.bindNull(7) else statement.bindBlob(7, uuid)
    }

    /** Updates the task's row; returns the number of rows changed (0 when no task has its uuid). */
    fun update(connection: SQLiteConnection, entity: StatsEntity): Int = handle(connection, entity)
}
