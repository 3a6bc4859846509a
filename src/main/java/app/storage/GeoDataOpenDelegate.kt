package app.storage

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.dradenia.android.library.dbData.data.repository.GeoDataDatabase_Impl

/**
 * Opens the folder database ([com.dradenia.android.library.dbData.data.repository.GeoDataDatabase]):
 * creates, drops and validates its six tables, each keyed by an auto-generated `id`:
 * - "folder" (app.data2.FolderEntity), the folder tree: `parent_id` is null for a root folder;
 * - "style_icon", "style_line" and "style_label" (IconStyleEntity with its hot spot embedded as
 *   `hot_spot_*`, LineStyleEntity, LabelStyleEntity), the styles of one folder each;
 * - "data_filter" (DataFilterEntity), a filter of one folder, or of the root when `folder_id` is null;
 * - "deleted" (DeletedEntity), the items deleted since the last sync.
 *
 * The columns are the ones the DAOs read and write (StyleReader, FolderQuery, DatabaseQueryAction,
 * DashboardItemState, StyleInsertAdapter), in their order: enums as their constant names, UUIDs as
 * 16-byte blobs, flags as 1 or 0. A column is nullable where the readers test it for null.
 * The styles and filters carry the `index_<table>_folder_id` index that the migration 3 to 4
 * (app.db.VersionMigration, variant 2) adds; they have no foreign key: a folder's styles are deleted
 * by the DAO itself (DatabaseQueryAction: DELETE FROM style_* WHERE folder_id == ?).
 * @param database the database this delegate opens.
 */
class GeoDataOpenDelegate(private val database: GeoDataDatabase_Impl) :
    RoomOpenDelegate(VERSION, IDENTITY_HASH, IDENTITY_HASH) {

    override fun createAllTables(connection: SQLiteConnection) {
        for (sql in CREATE_STATEMENTS) {
            connection.execSQL(sql)
        }
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        for (table in TABLES) {
            connection.execSQL("DROP TABLE IF EXISTS `${table.name}`")
        }
    }

    override fun onCreate(connection: SQLiteConnection) {
        // the callbacks added to the builder (DatabaseCallback) are run by RoomDatabase itself
    }

    override fun onOpen(connection: SQLiteConnection) {
        // the database is used by its internal invalidation tracker as well
        database.initInvalidationTracker(connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
        // nothing to rebuild after a migration: the tables have no FTS tables or views
    }

    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        for (table in TABLES) {
            val columns = LinkedHashMap<String, TableInfo.Column>()
            columns["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
            for (column in table.columns) {
                columns[column.name] = TableInfo.Column(
                    column.name, column.type, column.notNull, 0, null, TableInfo.CREATED_FROM_ENTITY
                )
            }
            val indices = LinkedHashSet<TableInfo.Index>()
            if (table.folderIndex) {
                indices.add(
                    TableInfo.Index("index_${table.name}_folder_id", false, listOf("folder_id"), listOf("ASC"))
                )
            }
            val expected = TableInfo(table.name, columns, LinkedHashSet(), indices)
            val existing = TableInfo.read(connection, table.name)
            if (expected != existing) {
                return ValidationResult(
                    false,
                    "${table.name}(${table.entity}).\n Expected:\n$expected\n Found:\n$existing"
                )
            }
        }
        return ValidationResult(true, null)
    }

    /** A column besides the `id` primary key: its name, SQLite type and whether it is NOT NULL. */
    private class Column(val name: String, val type: String, val notNull: Boolean)

    /**
     * A table: its name, the entity class that a row maps to (for the validation message), its
     * columns besides `id`, and whether it has the index on `folder_id`.
     */
    private class Table(val name: String, val entity: String, val folderIndex: Boolean, val columns: List<Column>)

    companion object {

        /** Version of the database schema: 4, after the migrations 1 to 2, 2 to 3 and 3 to 4. */
        const val VERSION = 4

        /** Hash of the schema (MD5 of [CREATE_STATEMENTS] joined), stored in the room master table. */
        const val IDENTITY_HASH = "522340191f4badb64a1ef8cc7f55ee80"

        private fun notNull(name: String, type: String) = Column(name, type, true)

        private fun nullable(name: String, type: String) = Column(name, type, false)

        /** The six tables, in the order of the database's invalidation tracker. */
        private val TABLES = listOf(
            Table(
                "folder", "app.data2.FolderEntity", false, listOf(
                    notNull("uuid", "BLOB"), notNull("name", "TEXT"), notNull("icon", "TEXT"),
                    nullable("parent_id", "INTEGER"), notNull("time_created", "INTEGER"),
                    notNull("time_updated", "INTEGER"), notNull("use_parent_line_style", "INTEGER"),
                    notNull("labels_mode_points", "INTEGER"), notNull("labels_mode_tracks", "INTEGER"),
                    notNull("draw_point_circles", "INTEGER"), notNull("point_circles_color", "INTEGER"),
                    notNull("point_circles_radius", "REAL"), notNull("point_circles_units", "TEXT"),
                    notNull("sort_index", "INTEGER"), notNull("ui_sort_mode", "TEXT"),
                    notNull("ui_sort_mode_invert", "INTEGER"),
                )
            ),
            Table(
                "style_icon", "app.data2.IconStyleEntity", true, listOf(
                    notNull("folder_id", "INTEGER"), notNull("color", "INTEGER"), notNull("scale", "REAL"),
                    notNull("heading", "REAL"), nullable("icon", "TEXT"), notNull("hot_spot_x", "REAL"),
                    notNull("hot_spot_x_units", "TEXT"), notNull("hot_spot_y", "REAL"),
                    notNull("hot_spot_y_units", "TEXT"),
                )
            ),
            Table(
                "style_line", "app.data2.LineStyleEntity", true, listOf(
                    notNull("folder_id", "INTEGER"), notNull("draw_base", "INTEGER"),
                    notNull("color_base", "INTEGER"), notNull("draw_symbol", "INTEGER"),
                    notNull("color_symbol", "INTEGER"), notNull("symbol", "TEXT"), notNull("coloring", "TEXT"),
                    notNull("width", "REAL"), notNull("units", "TEXT"), notNull("draw_outline", "INTEGER"),
                    notNull("color_outline", "INTEGER"), notNull("draw_fill", "INTEGER"),
                    notNull("color_fill", "INTEGER"), nullable("cp_altitude_manual", "INTEGER"),
                    nullable("cp_altitude_min", "REAL"), nullable("cp_altitude_max", "REAL"),
                    nullable("cp_slope_manual", "INTEGER"), nullable("cp_slope_min", "REAL"),
                    nullable("cp_slope_max", "REAL"),
                )
            ),
            Table(
                "style_label", "app.data2.LabelStyleEntity", true, listOf(
                    notNull("folder_id", "INTEGER"), notNull("color", "INTEGER"), notNull("scale", "REAL"),
                )
            ),
            Table(
                "data_filter", "app.data2.DataFilterEntity", true, listOf(
                    nullable("folder_id", "INTEGER"), notNull("name", "TEXT"), notNull("filter", "TEXT"),
                )
            ),
            Table(
                "deleted", "app.data2.DeletedEntity", false, listOf(
                    notNull("item_type", "INTEGER"), notNull("item_uuid", "BLOB"), notNull("time_deleted", "INTEGER"),
                )
            ),
        )

        /** Creates the six tables, each followed by its index on `folder_id` where it has one. */
        private val CREATE_STATEMENTS = listOf(
            "CREATE TABLE IF NOT EXISTS `folder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`uuid` BLOB NOT NULL, `name` TEXT NOT NULL, `icon` TEXT NOT NULL, `parent_id` INTEGER, " +
                "`time_created` INTEGER NOT NULL, `time_updated` INTEGER NOT NULL, " +
                "`use_parent_line_style` INTEGER NOT NULL, `labels_mode_points` INTEGER NOT NULL, " +
                "`labels_mode_tracks` INTEGER NOT NULL, `draw_point_circles` INTEGER NOT NULL, " +
                "`point_circles_color` INTEGER NOT NULL, `point_circles_radius` REAL NOT NULL, " +
                "`point_circles_units` TEXT NOT NULL, `sort_index` INTEGER NOT NULL, " +
                "`ui_sort_mode` TEXT NOT NULL, `ui_sort_mode_invert` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `style_icon` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`folder_id` INTEGER NOT NULL, `color` INTEGER NOT NULL, `scale` REAL NOT NULL, " +
                "`heading` REAL NOT NULL, `icon` TEXT, `hot_spot_x` REAL NOT NULL, " +
                "`hot_spot_x_units` TEXT NOT NULL, `hot_spot_y` REAL NOT NULL, `hot_spot_y_units` TEXT NOT NULL)",
            "CREATE INDEX IF NOT EXISTS `index_style_icon_folder_id` ON `style_icon` (`folder_id`)",
            "CREATE TABLE IF NOT EXISTS `style_line` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`folder_id` INTEGER NOT NULL, `draw_base` INTEGER NOT NULL, `color_base` INTEGER NOT NULL, " +
                "`draw_symbol` INTEGER NOT NULL, `color_symbol` INTEGER NOT NULL, `symbol` TEXT NOT NULL, " +
                "`coloring` TEXT NOT NULL, `width` REAL NOT NULL, `units` TEXT NOT NULL, " +
                "`draw_outline` INTEGER NOT NULL, `color_outline` INTEGER NOT NULL, `draw_fill` INTEGER NOT NULL, " +
                "`color_fill` INTEGER NOT NULL, `cp_altitude_manual` INTEGER, `cp_altitude_min` REAL, " +
                "`cp_altitude_max` REAL, `cp_slope_manual` INTEGER, `cp_slope_min` REAL, `cp_slope_max` REAL)",
            "CREATE INDEX IF NOT EXISTS `index_style_line_folder_id` ON `style_line` (`folder_id`)",
            "CREATE TABLE IF NOT EXISTS `style_label` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`folder_id` INTEGER NOT NULL, `color` INTEGER NOT NULL, `scale` REAL NOT NULL)",
            "CREATE INDEX IF NOT EXISTS `index_style_label_folder_id` ON `style_label` (`folder_id`)",
            "CREATE TABLE IF NOT EXISTS `data_filter` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`folder_id` INTEGER, `name` TEXT NOT NULL, `filter` TEXT NOT NULL)",
            "CREATE INDEX IF NOT EXISTS `index_data_filter_folder_id` ON `data_filter` (`folder_id`)",
            "CREATE TABLE IF NOT EXISTS `deleted` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`item_type` INTEGER NOT NULL, `item_uuid` BLOB NOT NULL, `time_deleted` INTEGER NOT NULL)",
        )
    }
}
