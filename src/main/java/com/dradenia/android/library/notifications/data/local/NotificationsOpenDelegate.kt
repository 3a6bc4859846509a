package com.dradenia.android.library.notifications.data.local

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Opens the notifications database: creates, drops and validates its only table,
 * "notification", which holds one row per [app.notification2.NotificationEntity] (with an
 * auto-generated id). The schema is the one that [NotificationsMigrations.migration] leaves.
 * @param database the database this delegate opens.
 */
class NotificationsOpenDelegate(private val database: NotificationsDatabase_Impl) :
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
        columns["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
        for ((name, type) in NOT_NULL_COLUMNS) {
            columns[name] = TableInfo.Column(name, type, true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        }
        for ((name, type) in NULLABLE_COLUMNS) {
            columns[name] = TableInfo.Column(name, type, false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        }
        val expected = TableInfo(TABLE, columns, LinkedHashSet(), LinkedHashSet())
        val existing = TableInfo.read(connection, TABLE)
        if (expected != existing) {
            return ValidationResult(false, "$TABLE(app.notification2.NotificationEntity).\n Expected:\n$expected\n Found:\n$existing")
        }
        return ValidationResult(true, null)
    }

    companion object {

        /** Version of the database schema: 2 since the state column replaced read and archived. */
        const val VERSION = 2

        /** Name of the table of notifications. */
        const val TABLE = "notification"

        /** Hash of the schema (MD5 of [CREATE_TABLE]), stored in the room master table. */
        const val IDENTITY_HASH = "9e5b18c3177d137c6bef3ba5ad0c2a74"

        /** Not-null columns besides the id, with their types. */
        private val NOT_NULL_COLUMNS = listOf(
            "title" to "TEXT", "message" to "TEXT", "created" to "INTEGER", "channel_id" to "TEXT",
            "priority" to "TEXT", "appearance" to "TEXT", "type" to "TEXT",
            "primary_action" to "TEXT", "secondary_action" to "TEXT", "tertiary_action" to "TEXT",
            "state" to "TEXT"
        )

        /** Nullable columns (image, action data and the names of the extra actions). */
        private val NULLABLE_COLUMNS = listOf(
            "image" to "BLOB", "primary_action_data" to "BLOB",
            "secondary_action_name" to "TEXT", "secondary_action_data" to "BLOB",
            "tertiary_action_name" to "TEXT", "tertiary_action_data" to "BLOB"
        )

        /** Creates the table of notifications. */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "`title` TEXT NOT NULL, `message` TEXT NOT NULL, `image` BLOB, `created` INTEGER NOT NULL, " +
            "`channel_id` TEXT NOT NULL, `priority` TEXT NOT NULL, `appearance` TEXT NOT NULL, `type` TEXT NOT NULL, " +
            "`primary_action` TEXT NOT NULL, `primary_action_data` BLOB, " +
            "`secondary_action_name` TEXT, `secondary_action` TEXT NOT NULL, `secondary_action_data` BLOB, " +
            "`tertiary_action_name` TEXT, `tertiary_action` TEXT NOT NULL, `tertiary_action_data` BLOB, " +
            "`state` TEXT NOT NULL)"
    }
}
