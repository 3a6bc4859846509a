package com.dradenia.android.library.geotaggedMedia.data.local

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Opens the geotagged media database: creates, drops and validates its only table,
 * "geotagged_media" (one row per media file, the id taken from the media store). The schema is
 * the one that the migrations of app.presets.Presets leave (app.db.VersionMigration, version 6).
 * @param database the database this delegate opens.
 */
internal class GeotaggedMediaOpenDelegate(private val database: GeotaggedMediaDatabase_Impl) :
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
        columns["type"] = TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        for ((name, type) in NULLABLE_COLUMNS) {
            columns[name] = TableInfo.Column(name, type, false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        }
        val expected = TableInfo(TABLE, columns, LinkedHashSet(), LinkedHashSet())
        val existing = TableInfo.read(connection, TABLE)
        if (expected != existing) {
            return ValidationResult(false, "$TABLE(GeotaggedMediaEntity).\n Expected:\n$expected\n Found:\n$existing")
        }
        return ValidationResult(true, null)
    }

    companion object {

        /** Version of the database schema: 6, after the five migrations of app.presets.Presets. */
        const val VERSION = 6

        /** Name of the table of geotagged media. */
        const val TABLE = "geotagged_media"

        /** Hash of the schema (MD5 of [CREATE_TABLE]), stored in the room master table. */
        const val IDENTITY_HASH = "0194d84ae36837c05cb6f261f48dd505"

        /** Columns besides the id and the type, which may all be null, with their types. */
        private val NULLABLE_COLUMNS = listOf(
            "volume" to "TEXT", "relative_path" to "TEXT", "name" to "TEXT", "created" to "INTEGER",
            "latitude" to "REAL", "longitude" to "REAL", "altitude" to "REAL", "azimuth" to "REAL",
            "thumbnail" to "BLOB", "modified" to "INTEGER"
        )

        /** Creates the table of geotagged media. */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `geotagged_media` (`id` INTEGER PRIMARY KEY NOT NULL, " +
            "`volume` TEXT, `relative_path` TEXT, `name` TEXT, `type` TEXT NOT NULL, `created` INTEGER, " +
            "`latitude` REAL, `longitude` REAL, `altitude` REAL, `azimuth` REAL, `thumbnail` BLOB, `modified` INTEGER)"
    }
}
