package statsdb

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.dradenia.android.library.dbData.sync.stats.StatsDatabase_Impl

/**
 * Opens the database of synchronization statistics: creates, drops and validates its only table,
 * "sync_tasks", which holds one row per [app.stats.StatsEntity], keyed by the task's uuid (stored
 * as bytes, as app.stats.SyncTaskQuery binds and reads it).
 * @param database the database this delegate opens.
 */
class StatsOpenDelegate(private val database: StatsDatabase_Impl) :
    RoomOpenDelegate(VERSION, IDENTITY_HASH, IDENTITY_HASH) {

    override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL(CREATE_TABLE)
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `$TABLE`")
    }

    override fun onCreate(connection: SQLiteConnection) {
        // no callbacks are registered for the creation of this database
    }

    override fun onOpen(connection: SQLiteConnection) {
        // the database is used by its internal invalidation tracker as well
        database.initInvalidationTracker(connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
        // nothing to rebuild after a migration: the table has no FTS tables or views
    }

    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val columns = LinkedHashMap<String, TableInfo.Column>()
        columns["uuid"] = TableInfo.Column("uuid", "BLOB", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
        columns["start_time"] = TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["end_time"] = TableInfo.Column("end_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["changes_since"] = TableInfo.Column("changes_since", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["state"] = TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["plan"] = TableInfo.Column("plan", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        val expected = TableInfo(TABLE, columns, LinkedHashSet(), LinkedHashSet())
        val existing = TableInfo.read(connection, TABLE)
        if (expected != existing) {
            return ValidationResult(false, "$TABLE(app.stats.StatsEntity).\n Expected:\n$expected\n Found:\n$existing")
        }
        return ValidationResult(true, null)
    }

    companion object {

        /** Version of the database schema: no migrations are registered, so it is the first. */
        const val VERSION = 1

        /** Name of the table of synchronization tasks. */
        const val TABLE = "sync_tasks"

        /** Hash of the schema (MD5 of [CREATE_TABLE]), stored in the room master table. */
        const val IDENTITY_HASH = "56059fa12411dde6b7a1df27a36401c5"

        /** Creates the table of synchronization tasks. */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `sync_tasks` (`uuid` BLOB NOT NULL, " +
            "`start_time` INTEGER NOT NULL, `end_time` INTEGER, `changes_since` INTEGER, " +
            "`state` INTEGER NOT NULL, `plan` BLOB, PRIMARY KEY(`uuid`))"
    }
}
