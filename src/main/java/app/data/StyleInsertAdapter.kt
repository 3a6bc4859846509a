package app.data

import androidx.room.EntityInsertAdapter
import androidx.room.util.convertUUIDToByte
import androidx.sqlite.SQLiteStatement
import app.data2.DataFilterEntity
import app.data2.DeletedEntity
import app.data2.FolderEntity
import app.data2.IconStyleEntity
import app.data2.LabelStyleEntity
import app.data2.LineStyleEntity

/**
 * Insert half of the upsert adapters of the folder database's DAOs (ProviderHolder,
 * FallbackProviderHolder, StyleReader), one table per [kind]:
 * 0 deleted, 1 data_filter, 2 style_icon, 3 style_label, 4 style_line, 5 folder.
 * [owner] is the DAO that holds the adapter (null where the DAO does not pass itself).
 *
 * Ids are auto-generated: an entity with id 0 gets a new row id from the database (nullif(?, 0)).
 */
class StyleInsertAdapter(val owner: Any?, val kind: Int) : EntityInsertAdapter<Any>() {

    constructor(kind: Int) : this(null, kind)

    override fun createQuery(): String {
        val table = tableOf(kind)
        return "INSERT OR ABORT INTO `${table.name}` (`id`," + table.columns.joinToString(",") { "`$it`" } +
                ") VALUES (nullif(?, 0)," + table.columns.joinToString(",") { "?" } + ")"
    }

    override fun bind(statement: SQLiteStatement, entity: Any) {
        statement.bindLong(1, idOf(kind, entity))
        bindColumns(kind, statement, entity, 1)
    }

    /**
     * A table of the folder database: its name and its columns other than `id`, in binding order.
     */
    class Table(val name: String, val columns: List<String>)

    companion object {

        private val TABLES = listOf(
            Table("deleted", listOf("item_type", "item_uuid", "time_deleted")),
            Table("data_filter", listOf("folder_id", "name", "filter")),
            Table("style_icon", listOf("folder_id", "color", "scale", "heading", "icon", "hot_spot_x",
                "hot_spot_x_units", "hot_spot_y", "hot_spot_y_units")),
            Table("style_label", listOf("folder_id", "color", "scale")),
            Table("style_line", listOf("folder_id", "draw_base", "color_base", "draw_symbol", "color_symbol",
                "symbol", "coloring", "width", "units", "draw_outline", "color_outline", "draw_fill",
                "color_fill", "cp_altitude_manual", "cp_altitude_min", "cp_altitude_max", "cp_slope_manual",
                "cp_slope_min", "cp_slope_max")),
            Table("folder", listOf("uuid", "name", "icon", "parent_id", "time_created", "time_updated",
                "use_parent_line_style", "labels_mode_points", "labels_mode_tracks", "draw_point_circles",
                "point_circles_color", "point_circles_radius", "point_circles_units", "sort_index",
                "ui_sort_mode", "ui_sort_mode_invert")),
        )

        fun tableOf(kind: Int): Table =
            TABLES.getOrNull(kind) ?: throw IllegalArgumentException("Unknown table kind: $kind")

        /**
         * The row id of an entity of the table [kind].
         */
        fun idOf(kind: Int, entity: Any): Long = when (kind) {
            0 -> (entity as DeletedEntity).id
            1 -> (entity as DataFilterEntity).id
            2 -> (entity as IconStyleEntity).id
            3 -> (entity as LabelStyleEntity).id
            4 -> (entity as LineStyleEntity).id
            5 -> (entity as FolderEntity).id
            else -> throw IllegalArgumentException("Unknown table kind: $kind")
        }

        /**
         * Binds the entity's columns (all but `id`, in the order of [Table.columns]) from parameter
         * offset + 1 on. Enums are stored by constant name, UUIDs as 16-byte blobs, flags as 0/1.
         */
        fun bindColumns(kind: Int, s: SQLiteStatement, entity: Any, offset: Int) {
            var i = offset
            fun long(v: Long) = s.bindLong(++i, v)
            fun double(v: Double) = s.bindDouble(++i, v)
            fun text(v: String?) = if (v == null) s.bindNull(++i) else s.bindText(++i, v)
            fun flag(v: Boolean?) = if (v == null) s.bindNull(++i) else s.bindLong(++i, if (v) 1L else 0L)
            fun float(v: Float?) = if (v == null) s.bindNull(++i) else s.bindDouble(++i, v.toDouble())
            when (kind) {
                0 -> with(entity as DeletedEntity) {
                    long(itemType.toLong())
                    s.bindBlob(++i, convertUUIDToByte(itemUuid))
                    long(timeDeleted)
                }
                1 -> with(entity as DataFilterEntity) {
                    val folder = folderId
                    if (folder == null) s.bindNull(++i) else long(folder)
                    text(name)
                    text(filterData)
                }
                2 -> with(entity as IconStyleEntity) {
                    long(folderId)
                    long(color.toLong())
                    float(scale)
                    float(heading)
                    text(iconHref)
                    float(hotSpot.x)
                    text(hotSpot.xUnits?.name)
                    float(hotSpot.y)
                    text(hotSpot.yUnits?.name)
                }
                3 -> with(entity as LabelStyleEntity) {
                    long(folderId)
                    long(color.toLong())
                    float(scale)
                }
                4 -> with(entity as LineStyleEntity) {
                    long(folderId)
                    flag(drawBase)
                    long(colorBase.toLong())
                    flag(drawSymbol)
                    long(colorSymbol.toLong())
                    text(symbol.name)
                    text(coloring.name)
                    double(width.toDouble())
                    text(units.name)
                    flag(drawOutline)
                    long(colorOutline.toLong())
                    flag(drawFill)
                    long(colorFill.toLong())
                    flag(coloringParamAltitudeManual)
                    float(coloringParamAltitudeMin)
                    float(coloringParamAltitudeMax)
                    flag(coloringParamSlopeManual)
                    float(coloringParamSlopeMin)
                    float(coloringParamSlopeMax)
                }
                5 -> with(entity as FolderEntity) {
                    s.bindBlob(++i, convertUUIDToByte(uuid))
                    text(name)
                    text(icon)
                    val parent = parentId
                    if (parent == null) s.bindNull(++i) else long(parent)
                    long(timeCreated)
                    long(timeUpdated)
                    flag(useParentLineStyle)
                    long(labelsModePoints.toLong())
                    long(labelsModeTracks.toLong())
                    flag(drawPointCircles)
                    long(pointCirclesColor.toLong())
                    float(pointCirclesRadius)
                    text(pointCirclesUnits.name)
                    long(sortIndex.toLong())
                    text(uiSortMode.name)
                    flag(uiSortModeInvert)
                }
                else -> throw IllegalArgumentException("Unknown table kind: $kind")
            }
        }
    }
}
