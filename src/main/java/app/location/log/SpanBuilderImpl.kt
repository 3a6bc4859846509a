package app.location.log

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.dradenia.locus.hardware.logger.LoggerHardwareDatabase

/**
 * Opens the hardware logger database: creates, drops and validates its only table, "location",
 * which holds one row per [LocationEntity] (with an auto-generated id).
 * @param database the database this delegate opens.
 */
class SpanBuilderImpl(private val database: LoggerHardwareDatabase) :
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
        columns["source"] = TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["time"] = TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["longitude"] = TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["latitude"] = TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        for (name in REAL_COLUMNS) {
            columns[name] = TableInfo.Column(name, "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        }
        for (name in INTEGER_COLUMNS) {
            columns[name] = TableInfo.Column(name, "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        }
        val expected = TableInfo(TABLE, columns, LinkedHashSet(), LinkedHashSet())
        val existing = TableInfo.read(connection, TABLE)
        if (expected != existing) {
            return ValidationResult(false, "$TABLE(app.location.log.LocationEntity).\n Expected:\n$expected\n Found:\n$existing")
        }
        return ValidationResult(true, null)
    }

    companion object {

        /** Version of the database schema. */
        const val VERSION = 1

        /** Name of the table of logged locations. */
        const val TABLE = "location"

        /** Hash of the schema (MD5 of [CREATE_TABLE]), stored in the room master table. */
        const val IDENTITY_HASH = "a10633d13307afc12b7a5e3a9c96f60f"

        /** Nullable REAL columns, besides the not-null position. */
        private val REAL_COLUMNS = listOf(
            "altitude", "speed", "bearing", "accuracyHor", "accuracyVer",
            "gnssHdop", "gnssVdop", "gnssPdop"
        )

        /** Nullable INTEGER columns (GNSS quality and satellite counts). */
        private val INTEGER_COLUMNS = listOf("gnssQuality", "gnssSatsUsed", "gnssSatsVisible")

        /** Creates the table of logged locations. */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "`source` TEXT, `time` INTEGER NOT NULL, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, " +
            "`altitude` REAL, `speed` REAL, `bearing` REAL, `accuracyHor` REAL, `accuracyVer` REAL, " +
            "`gnssQuality` INTEGER, `gnssHdop` REAL, `gnssVdop` REAL, `gnssPdop` REAL, " +
            "`gnssSatsUsed` INTEGER, `gnssSatsVisible` INTEGER)"
    }
}
