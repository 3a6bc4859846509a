package app.db2

import android.database.sqlite.SQLiteDatabase
import java.io.File

/**
 * The tables of the two item databases that [DatabaseHolder] opens, created in a new file and
 * completed in an older one (the create/upgrade callback that DatabaseHolder.ensureOpen runs in
 * one transaction, CallbackDispatcher case 17):
 * - the points database "waypoints.db" (config.ConfigFactory.getPointsDatabase): the "waypoints"
 *   table of WaypointTable, its rows as app.locus.util.AppHelpers.pointToContentValues writes and
 *   readPoint reads them, with "track_id" for the waypoints of a track (insertTrackWaypoint2);
 * - the tracks database "tracks.db" (AppUtils.getTracksDatabase): the "tracks" table of
 *   DbTracksProvider (AppHelpers.trackToContentValues / readTrack, and the breaks, overview image,
 *   store item and read-only columns that DbTracksProvider reads and writes itself) and its
 *   "locations" (AppHelpers.putLocationValues, ColumnIndexes, linked by "previous_id");
 * - in both, "items_deleted", the deleted items that BaseItemsDatabase.deleteItem records for the
 *   sync (app.stats.SyncTaskQuery's values) and ItemSyncStore purges by "time_deleted".
 * Item ids are AUTOINCREMENT keys: DbTracksProvider checks the tracks' sqlite_sequence row.
 * Blobs are declared BYTE, as the project's own SQL declares them (the "uuid" column that
 * BaseItemsDatabase.initialize adds, the "groups" table).
 */
internal object ItemsDatabaseSchema {

    private class Table(val name: String, val key: String?, vararg val columns: Pair<String, String>)

    private const val ID = "_id INTEGER PRIMARY KEY AUTOINCREMENT"

    private val ITEMS_DELETED = Table(
        "items_deleted", null,
        "type" to "INTEGER", "time_deleted" to "INTEGER", "uuid" to "BYTE",
    )

    private val POINTS = listOf(
        Table(
            "waypoints", ID,
            "parent_id" to "INTEGER", "track_id" to "INTEGER",
            "name" to "TEXT", "name_testing" to "TEXT",
            "latitude" to "DOUBLE", "longitude" to "DOUBLE", "elevation" to "DOUBLE",
            "time" to "INTEGER", "time_created" to "INTEGER", "rw_mode" to "TEXT",
            "extra_data" to "BYTE", "extra_gc" to "BYTE", "extra_gc_simple" to "BYTE",
            "extra_icon" to "TEXT", "extra_style" to "BYTE", "uuid" to "BYTE",
        ),
        ITEMS_DELETED,
    )

    private val TRACKS = listOf(
        Table(
            "tracks", ID,
            "parent_id" to "INTEGER", "name" to "TEXT", "activity_type" to "INTEGER",
            "statistics" to "BYTE", "time_created" to "INTEGER", "time_updated" to "INTEGER",
            "use_category_style" to "INTEGER", "rw_mode" to "TEXT", "extra_data" to "BYTE",
            "extra_style" to "BYTE", "breaks" to "BYTE", "overview_image" to "BYTE",
            "store_item_id" to "INTEGER", "uuid" to "BYTE", "trackpoints" to "BYTE",
        ),
        Table(
            "locations", ID,
            "parent_id" to "INTEGER", "previous_id" to "INTEGER", "provider" to "TEXT",
            "latitude" to "DOUBLE", "longitude" to "DOUBLE", "time" to "INTEGER",
            "elevation" to "DOUBLE", "speed" to "DOUBLE", "bearing" to "DOUBLE",
            "accuracy" to "DOUBLE", "sensor_heart_rate" to "INTEGER",
            "sensor_cadence" to "INTEGER", "sensor_speed" to "DOUBLE", "sensor_power" to "DOUBLE",
            "sensor_strides" to "INTEGER", "sensor_temperature" to "DOUBLE",
        ),
        ITEMS_DELETED,
    )

    /**
     * Creates the tables of [holder]'s database in [db] that are missing and adds the columns
     * that an older table lacks (existing rows get NULL there, as for the UUID column that
     * BaseItemsDatabase.initialize adds), then marks the file with the holder's target version so
     * that the next opening skips this.
     */
    fun createOrUpgrade(holder: DatabaseHolder, db: SQLiteDatabase) {
        val tables = when (File(holder.path).name) {
            "waypoints.db" -> POINTS
            "tracks.db" -> TRACKS
            else -> throw IllegalArgumentException("No item tables for the database ${holder.path}")
        }
        for (table in tables) {
            val existing = columnsOf(db, table.name)
            if (existing.isEmpty()) {
                val columns = listOfNotNull(table.key) + table.columns.map { "${it.first} ${it.second}" }
                db.execSQL("CREATE TABLE ${table.name} (${columns.joinToString(", ")});")
            } else {
                for ((column, type) in table.columns) {
                    if (column !in existing) {
                        db.execSQL("ALTER TABLE ${table.name} ADD $column $type;")
                    }
                }
            }
        }
        db.version = holder.targetVersion
    }

    /** Names of the columns of [table] in [db]; empty when there is no such table. */
    private fun columnsOf(db: SQLiteDatabase, table: String): Set<String> {
        val out = HashSet<String>()
        db.rawQuery("PRAGMA table_info($table)", null).use { c ->
            val nameIndex = c.getColumnIndexOrThrow("name")
            while (c.moveToNext()) {
                out.add(c.getString(nameIndex))
            }
        }
        return out
    }
}
