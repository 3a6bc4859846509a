package app.dao

import androidx.room.RoomDatabase
import androidx.room.util.convertByteToUUID
import androidx.room.util.convertUUIDToByte
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteQuery
import app.data2.FolderEntity
import app.data2.FolderWithStylesDto
import app.data2.HotSpotEntity
import app.data2.HotSpotUnitsEntity
import app.data2.IconStyleEntity
import app.data2.LabelStyleEntity
import app.data2.LineColoringEntity
import app.data2.LineStyleEntity
import app.data2.LineSymbolEntity
import app.data2.UnitsEntity
import com.dradenia.android.library.dbData.data.repository.GeoDataDatabase
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi
import com.dradenia.android.library.dbData.domain.model.SortMode
import java.util.UUID

/**
 * The folders' DAO of the folder database: tables folder, style_icon, style_line and style_label.
 * Enums are stored by constant name, UUIDs as 16-byte blobs, flags as 0/1.
 */
class GeoDataFoldersDao(val db: RoomDatabase) {

    // region FOLDERS

    fun getFolder(id: Long): FolderWithStylesDto? =
        performBlocking(db, true, true) { conn ->
            readFolders(conn, "SELECT * FROM folder WHERE id == ?") { it.bindLong(1, id) }.firstOrNull()
        }

    fun getFolderByUuid(uuid: UUID): FolderWithStylesDto? =
        performBlocking(db, true, true) { conn ->
            readFolders(conn, "SELECT * FROM folder WHERE uuid == ?") {
                it.bindBlob(1, convertUUIDToByte(uuid))
            }.firstOrNull()
        }

    fun getAllFolders(): List<FolderWithStylesDto> =
        performBlocking(db, true, true) { conn -> readFolders(conn, "SELECT * FROM folder") {} }

    fun getRootFolders(): List<FolderWithStylesDto> =
        performBlocking(db, true, true) { conn ->
            readFolders(conn, "SELECT * FROM folder WHERE parent_id IS NULL") {}
        }

    fun getFoldersForParent(parentId: Long): List<FolderWithStylesDto> =
        performBlocking(db, true, true) { conn ->
            readFolders(conn, "SELECT * FROM folder WHERE parent_id == ?") { it.bindLong(1, parentId) }
        }

    /**
     * Folders changed at or after [time] (time_updated >= time).
     */
    fun getFoldersUpdatedSince(time: Long): List<FolderWithStylesDto> =
        performBlocking(db, true, true) { conn ->
            readFolders(conn, "SELECT * FROM folder WHERE time_updated >= ?") { it.bindLong(1, time) }
        }

    fun getFoldersIds(): List<Long> =
        performBlocking(db, true, false) { conn ->
            val stmt = conn.prepare("SELECT id FROM folder")
            try {
                val ids = ArrayList<Long>()
                while (stmt.step()) ids.add(stmt.getLong(0))
                ids
            } finally {
                stmt.close()
            }
        }

    /**
     * UI sort settings of the folder; throws when no folder has this id.
     */
    fun getFolderMeta(id: Long): FolderMetaUi =
        performBlocking(db, true, false) { conn ->
            val stmt = conn.prepare("SELECT ui_sort_mode, ui_sort_mode_invert FROM folder WHERE id == ?")
            try {
                stmt.bindLong(1, id)
                if (!stmt.step()) {
                    throw IllegalStateException("No folder with id $id")
                }
                FolderMetaUi(SortMode.valueOf(stmt.getText(0)), stmt.getLong(1) != 0L)
            } finally {
                stmt.close()
            }
        }

    fun setMeta(id: Long, sortMode: SortMode, sortModeInvert: Boolean) {
        performBlocking(db, false, true) { conn ->
            execute(conn, "UPDATE folder SET ui_sort_mode = ?, ui_sort_mode_invert = ? WHERE id == ?") {
                it.bindText(1, sortMode.name)
                it.bindLong(2, if (sortModeInvert) 1L else 0L)
                it.bindLong(3, id)
            }
        }
    }

    /**
     * Inserts the folder, or updates the row with its id when there is one (an upsert: the row is
     * never deleted and re-inserted, so rows pointing to it stay). Id 0 means a new folder: the
     * database picks the id. Returns the row id of an inserted folder, -1 after an update.
     */
    fun setFolder(folder: FolderEntity): Long =
        performBlocking(db, false, true) { conn ->
            var result = -1L
            var updated = false
            if (folder.id != 0L) {
                execute(conn, "UPDATE folder SET uuid = ?, name = ?, icon = ?, parent_id = ?, " +
                        "time_created = ?, time_updated = ?, use_parent_line_style = ?, " +
                        "labels_mode_points = ?, labels_mode_tracks = ?, draw_point_circles = ?, " +
                        "point_circles_color = ?, point_circles_radius = ?, point_circles_units = ?, " +
                        "sort_index = ?, ui_sort_mode = ?, ui_sort_mode_invert = ? WHERE id == ?") {
                    bindFolder(it, folder, 0)
                    it.bindLong(17, folder.id)
                }
                updated = changes(conn) > 0
            }
            if (!updated) {
                execute(conn, "INSERT INTO folder (uuid, name, icon, parent_id, time_created, " +
                        "time_updated, use_parent_line_style, labels_mode_points, labels_mode_tracks, " +
                        "draw_point_circles, point_circles_color, point_circles_radius, " +
                        "point_circles_units, sort_index, ui_sort_mode, ui_sort_mode_invert, id) " +
                        "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)") {
                    bindFolder(it, folder, 0)
                    if (folder.id == 0L) it.bindNull(17) else it.bindLong(17, folder.id)
                }
                result = lastInsertRowId(conn)
            }
            result
        }

    /**
     * Deletes the folder row; returns the number of deleted rows.
     */
    fun deleteFolder(id: Long): Int =
        performBlocking(db, false, true) { conn ->
            execute(conn, "DELETE FROM folder WHERE id == ?") { it.bindLong(1, id) }
            changes(conn)
        }

    /**
     * Runs a raw query (the WAL checkpoint pragma); returns the first column of its first row, 0
     * when it gives no row.
     */
    fun checkpoint(query: SupportSQLiteQuery): Int =
        performBlocking(db, false, false) { conn ->
            val stmt = conn.prepare(query.sql)
            try {
                if (stmt.step() && stmt.getColumnCount() > 0) stmt.getLong(0).toInt() else 0
            } finally {
                stmt.close()
            }
        }

    // endregion

    // region STYLES

    fun clearStyleIcon(folderId: Long) = clearStyle("style_icon", folderId)

    fun clearStyleLine(folderId: Long) = clearStyle("style_line", folderId)

    fun clearStyleLabel(folderId: Long) = clearStyle("style_label", folderId)

    fun setStyleIcon(style: IconStyleEntity): Long =
        performBlocking(db, false, true) { conn ->
            execute(conn, "INSERT INTO style_icon (folder_id, color, scale, heading, icon, " +
                    "hot_spot_x, hot_spot_x_units, hot_spot_y, hot_spot_y_units, id) " +
                    "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)") {
                it.bindLong(1, style.folderId)
                it.bindLong(2, style.color.toLong())
                it.bindDouble(3, style.scale.toDouble())
                it.bindDouble(4, style.heading.toDouble())
                bindTextOrNull(it, 5, style.iconHref)
                it.bindDouble(6, style.hotSpot.x.toDouble())
                bindTextOrNull(it, 7, style.hotSpot.xUnits?.name)
                it.bindDouble(8, style.hotSpot.y.toDouble())
                bindTextOrNull(it, 9, style.hotSpot.yUnits?.name)
                bindId(it, 10, style.id)
            }
            lastInsertRowId(conn)
        }

    fun setStyleLine(style: LineStyleEntity): Long =
        performBlocking(db, false, true) { conn ->
            execute(conn, "INSERT INTO style_line (folder_id, draw_base, color_base, draw_symbol, " +
                    "color_symbol, symbol, coloring, width, units, draw_outline, color_outline, " +
                    "draw_fill, color_fill, cp_altitude_manual, cp_altitude_min, cp_altitude_max, " +
                    "cp_slope_manual, cp_slope_min, cp_slope_max, id) " +
                    "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)") {
                it.bindLong(1, style.folderId)
                it.bindLong(2, flag(style.drawBase))
                it.bindLong(3, style.colorBase.toLong())
                it.bindLong(4, flag(style.drawSymbol))
                it.bindLong(5, style.colorSymbol.toLong())
                it.bindText(6, style.symbol.name)
                it.bindText(7, style.coloring.name)
                it.bindDouble(8, style.width.toDouble())
                it.bindText(9, style.units.name)
                it.bindLong(10, flag(style.drawOutline))
                it.bindLong(11, style.colorOutline.toLong())
                it.bindLong(12, flag(style.drawFill))
                it.bindLong(13, style.colorFill.toLong())
                bindFlagOrNull(it, 14, style.coloringParamAltitudeManual)
                bindFloatOrNull(it, 15, style.coloringParamAltitudeMin)
                bindFloatOrNull(it, 16, style.coloringParamAltitudeMax)
                bindFlagOrNull(it, 17, style.coloringParamSlopeManual)
                bindFloatOrNull(it, 18, style.coloringParamSlopeMin)
                bindFloatOrNull(it, 19, style.coloringParamSlopeMax)
                bindId(it, 20, style.id)
            }
            lastInsertRowId(conn)
        }

    fun setStyleLabel(style: LabelStyleEntity): Long =
        performBlocking(db, false, true) { conn ->
            execute(conn, "INSERT INTO style_label (folder_id, color, scale, id) VALUES (?, ?, ?, ?)") {
                it.bindLong(1, style.folderId)
                it.bindLong(2, style.color.toLong())
                it.bindDouble(3, style.scale.toDouble())
                bindId(it, 4, style.id)
            }
            lastInsertRowId(conn)
        }

    private fun clearStyle(table: String, folderId: Long) {
        performBlocking(db, false, true) { conn ->
            execute(conn, "DELETE FROM $table WHERE folder_id == ?") { it.bindLong(1, folderId) }
        }
    }

    // endregion

    // region READING

    /**
     * Folders of the query with their icon, line and label style (at most one of each per folder).
     */
    private fun readFolders(
        conn: SQLiteConnection,
        sql: String,
        bind: (SQLiteStatement) -> Unit
    ): List<FolderWithStylesDto> {
        val folders = ArrayList<FolderEntity>()
        val stmt = conn.prepare(sql)
        try {
            bind(stmt)
            val names = (0 until stmt.getColumnCount()).associateBy { stmt.getColumnName(it) }
            fun col(name: String): Int = names[name] ?: throw IllegalArgumentException("Column '$name' not found")
            while (stmt.step()) {
                folders.add(
                    FolderEntity(
                        id = stmt.getLong(col("id")),
                        uuid = convertByteToUUID(stmt.getBlob(col("uuid"))),
                        name = stmt.getText(col("name")),
                        icon = stmt.getText(col("icon")),
                        parentId = col("parent_id").let { if (stmt.isNull(it)) null else stmt.getLong(it) },
                        timeCreated = stmt.getLong(col("time_created")),
                        timeUpdated = stmt.getLong(col("time_updated")),
                        useParentLineStyle = stmt.getLong(col("use_parent_line_style")) != 0L,
                        labelsModePoints = stmt.getLong(col("labels_mode_points")).toInt(),
                        labelsModeTracks = stmt.getLong(col("labels_mode_tracks")).toInt(),
                        drawPointCircles = stmt.getLong(col("draw_point_circles")) != 0L,
                        pointCirclesColor = stmt.getLong(col("point_circles_color")).toInt(),
                        pointCirclesRadius = stmt.getDouble(col("point_circles_radius")).toFloat(),
                        pointCirclesUnits = UnitsEntity.valueOf(stmt.getText(col("point_circles_units"))),
                        sortIndex = stmt.getLong(col("sort_index")).toInt(),
                        uiSortMode = SortMode.valueOf(stmt.getText(col("ui_sort_mode"))),
                        uiSortModeInvert = stmt.getLong(col("ui_sort_mode_invert")) != 0L
                    )
                )
            }
        } finally {
            stmt.close()
        }
        if (folders.isEmpty()) return folders.map { FolderWithStylesDto(it, null, null, null) }
        val ids = folders.map { it.id }
        val icons = readByFolder(conn, "SELECT id, folder_id, color, scale, heading, icon, hot_spot_x, " +
                "hot_spot_x_units, hot_spot_y, hot_spot_y_units FROM style_icon", ids) { s ->
            IconStyleEntity(
                id = s.getLong(0),
                folderId = s.getLong(1),
                color = s.getLong(2).toInt(),
                scale = s.getDouble(3).toFloat(),
                heading = s.getDouble(4).toFloat(),
                iconHref = if (s.isNull(5)) null else s.getText(5),
                hotSpot = HotSpotEntity(
                    x = s.getDouble(6).toFloat(),
                    xUnits = if (s.isNull(7)) null else enumOrNull<HotSpotUnitsEntity>(s.getText(7)),
                    y = s.getDouble(8).toFloat(),
                    yUnits = if (s.isNull(9)) null else enumOrNull<HotSpotUnitsEntity>(s.getText(9))
                )
            )
        }
        val lines = readByFolder(conn, "SELECT id, folder_id, draw_base, color_base, draw_symbol, " +
                "color_symbol, symbol, coloring, width, units, draw_outline, color_outline, draw_fill, " +
                "color_fill, cp_altitude_manual, cp_altitude_min, cp_altitude_max, cp_slope_manual, " +
                "cp_slope_min, cp_slope_max FROM style_line", ids) { s ->
            LineStyleEntity(
                id = s.getLong(0),
                folderId = s.getLong(1),
                drawBase = s.getLong(2) != 0L,
                colorBase = s.getLong(3).toInt(),
                drawSymbol = s.getLong(4) != 0L,
                colorSymbol = s.getLong(5).toInt(),
                symbol = LineSymbolEntity.valueOf(s.getText(6)),
                coloring = LineColoringEntity.valueOf(s.getText(7)),
                width = s.getDouble(8).toFloat(),
                units = UnitsEntity.valueOf(s.getText(9)),
                drawOutline = s.getLong(10) != 0L,
                colorOutline = s.getLong(11).toInt(),
                drawFill = s.getLong(12) != 0L,
                colorFill = s.getLong(13).toInt(),
                coloringParamAltitudeManual = if (s.isNull(14)) null else s.getLong(14) != 0L,
                coloringParamAltitudeMin = if (s.isNull(15)) null else s.getDouble(15).toFloat(),
                coloringParamAltitudeMax = if (s.isNull(16)) null else s.getDouble(16).toFloat(),
                coloringParamSlopeManual = if (s.isNull(17)) null else s.getLong(17) != 0L,
                coloringParamSlopeMin = if (s.isNull(18)) null else s.getDouble(18).toFloat(),
                coloringParamSlopeMax = if (s.isNull(19)) null else s.getDouble(19).toFloat()
            )
        }
        val labels = readByFolder(conn, "SELECT id, folder_id, color, scale FROM style_label", ids) { s ->
            LabelStyleEntity(
                id = s.getLong(0),
                color = s.getLong(2).toInt(),
                folderId = s.getLong(1),
                scale = s.getDouble(3).toFloat()
            )
        }
        return folders.map { FolderWithStylesDto(it, icons[it.id], lines[it.id], labels[it.id]) }
    }

    /**
     * Rows of a style table for the given folder ids (column 1 = folder_id), the first row per
     * folder. Ids are bound in chunks of 999, SQLite's default limit of bound parameters.
     */
    private fun <T> readByFolder(
        conn: SQLiteConnection,
        select: String,
        folderIds: List<Long>,
        read: (SQLiteStatement) -> T
    ): Map<Long, T> {
        val result = HashMap<Long, T>()
        for (chunk in folderIds.distinct().chunked(999)) {
            val sql = select + " WHERE folder_id IN (" + chunk.joinToString(",") { "?" } + ")"
            val stmt = conn.prepare(sql)
            try {
                chunk.forEachIndexed { i, id -> stmt.bindLong(i + 1, id) }
                while (stmt.step()) {
                    val folderId = stmt.getLong(1)
                    if (!result.containsKey(folderId)) {
                        result[folderId] = read(stmt)
                    }
                }
            } finally {
                stmt.close()
            }
        }
        return result
    }

    private inline fun <reified E : Enum<E>> enumOrNull(name: String): E? =
        enumValues<E>().firstOrNull { it.name == name }

    // endregion

    private fun bindFolder(stmt: SQLiteStatement, f: FolderEntity, offset: Int) {
        stmt.bindBlob(offset + 1, convertUUIDToByte(f.uuid))
        stmt.bindText(offset + 2, f.name)
        stmt.bindText(offset + 3, f.icon)
        val parentId = f.parentId
        if (parentId == null) stmt.bindNull(offset + 4) else stmt.bindLong(offset + 4, parentId)
        stmt.bindLong(offset + 5, f.timeCreated)
        stmt.bindLong(offset + 6, f.timeUpdated)
        stmt.bindLong(offset + 7, flag(f.useParentLineStyle))
        stmt.bindLong(offset + 8, f.labelsModePoints.toLong())
        stmt.bindLong(offset + 9, f.labelsModeTracks.toLong())
        stmt.bindLong(offset + 10, flag(f.drawPointCircles))
        stmt.bindLong(offset + 11, f.pointCirclesColor.toLong())
        stmt.bindDouble(offset + 12, f.pointCirclesRadius.toDouble())
        stmt.bindText(offset + 13, f.pointCirclesUnits.name)
        stmt.bindLong(offset + 14, f.sortIndex.toLong())
        stmt.bindText(offset + 15, f.uiSortMode.name)
        stmt.bindLong(offset + 16, flag(f.uiSortModeInvert))
    }

    companion object {

        internal fun flag(value: Boolean): Long = if (value) 1L else 0L

        internal fun bindId(stmt: SQLiteStatement, index: Int, id: Long) {
            // id 0 = a new row: the database assigns the id
            if (id == 0L) stmt.bindNull(index) else stmt.bindLong(index, id)
        }

        internal fun bindTextOrNull(stmt: SQLiteStatement, index: Int, value: String?) {
            if (value == null) stmt.bindNull(index) else stmt.bindText(index, value)
        }

        private fun bindFlagOrNull(stmt: SQLiteStatement, index: Int, value: Boolean?) {
            if (value == null) stmt.bindNull(index) else stmt.bindLong(index, flag(value))
        }

        private fun bindFloatOrNull(stmt: SQLiteStatement, index: Int, value: Float?) {
            if (value == null) stmt.bindNull(index) else stmt.bindDouble(index, value.toDouble())
        }

        internal fun execute(conn: SQLiteConnection, sql: String, bind: (SQLiteStatement) -> Unit) {
            val stmt = conn.prepare(sql)
            try {
                bind(stmt)
                stmt.step()
            } finally {
                stmt.close()
            }
        }

        internal fun changes(conn: SQLiteConnection): Int = singleLong(conn, "SELECT changes()").toInt()

        internal fun lastInsertRowId(conn: SQLiteConnection): Long = singleLong(conn, "SELECT last_insert_rowid()")

        private fun singleLong(conn: SQLiteConnection, sql: String): Long {
            val stmt = conn.prepare(sql)
            try {
                return if (stmt.step()) stmt.getLong(0) else 0L
            } finally {
                stmt.close()
            }
        }
    }
}

/**
 * The folders' DAO of this database.
 */
fun GeoDataDatabase.getFoldersDao(): GeoDataFoldersDao = GeoDataFoldersDao(this)
