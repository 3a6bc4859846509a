package app.data

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.convert.SyncPlanConverter
import app.convert.UuidConverter
import app.stats.StatsEntity

/**
 * Insert adapter of the stats database's DAO ([app.stats.SyncRepository]); [kind] picks the table.
 * Kind 16 inserts a synchronization task ([StatsEntity]) into `sync_tasks`. [owner] is the
 * repository that holds the adapter.
 */
class TaskDao(val owner: Any?, val kind: Int) : EntityInsertAdapter<StatsEntity>() {

    override fun createQuery(): String = when (kind) {
        16 -> "INSERT OR ABORT INTO `sync_tasks` (`uuid`,`start_time`,`end_time`,`changes_since`,`state`,`plan`)" +
                " VALUES (?,?,?,?,?,?)"
        else -> throw IllegalStateException("case $kind not written")
    }

    override fun bind(statement: SQLiteStatement, entity: StatsEntity) {
        bindTask(statement, entity)
    }

    companion object {

        /**
         * Binds the six columns of a `sync_tasks` row, in table order, to the parameters 1 to 6.
         */
        fun bindTask(statement: SQLiteStatement, entity: StatsEntity) {
            val uuid = UuidConverter.toBytes(entity.uuid)
            if (uuid == null) statement.bindNull(1) else statement.bindBlob(1, uuid)
            statement.bindLong(2, entity.startTime)
            val endTime = entity.endTime
            if (endTime == null) statement.bindNull(3) else statement.bindLong(3, endTime)
            val changesSince = entity.changesSince
            if (changesSince == null) statement.bindNull(4) else statement.bindLong(4, changesSince)
            statement.bindLong(5, entity.state.toLong())
            val plan = SyncPlanConverter.toBytes(entity.plan)
            if (plan == null) statement.bindNull(6) else statement.bindBlob(6, plan)
        }
    }
}
