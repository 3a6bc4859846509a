/*
 * Loads icon, label and line styles for a set of folder ids from an SQLite connection and writes
 * each result into the caller's LongSparseArray, keyed by folder id. Each read method works the
 * same way. It builds an `IN (...)` query sized to the store, binds the keys in store order and
 * steps through the rows. It then replaces the store value for each folder id it finds. When there
 * are more than 999 keys, the work is handed to Room's recursiveFetchLongSparseArray together with
 * a FolderCacheUpdater carrying 0, 1 or 2. The companion converts the line, symbol and unit enums
 * to and from the exact text names stored in the rows.
 */
package app.data

import app.data2.HotSpotEntity
import app.data2.HotSpotUnitsEntity as HotSpotUnits
import app.data2.IconStyleEntity
import app.data2.UnitsEntity
import app.data2.LabelStyleEntity
import app.data2.LineColoringEntity as LineColoring
import app.data2.LineStyleEntity
import app.data2.LineSymbolEntity as LineSymbol
import app.layout.compose.ErrorReporter
import app.locus.util3.AppUtils
import app.notify2.SqliteHelper

/**
 * Reads styles from the database.
 */
class StyleReader(val database: androidx.room.RoomDatabase) {
    /**
     * Room's EntityUpsertAdapter tries its insert adapter first and falls back to the update
     * adapter when the insert hits a unique-constraint conflict. Here both adapters are built with
     * this reader and case 2.
     */
    val iconCache = androidx.room.EntityUpsertAdapter(StyleInsertAdapter(this, 2), StyleUpdateAdapter(this, 2))

    val labelCache = androidx.room.EntityUpsertAdapter(StyleInsertAdapter(this, 3), StyleUpdateAdapter(this, 3))

    val lineCache = androidx.room.EntityUpsertAdapter(StyleInsertAdapter(this, 4), StyleUpdateAdapter(this, 4))

    /**
     * Unlike the three fields above, these adapters are built without a reference to this reader,
     * using only case 5.
     */
    val pointCache = androidx.room.EntityUpsertAdapter(StyleInsertAdapter(5), StyleUpdateAdapter(5))

    /**
     * Each key in store is a folder id to look up. A folder with no matching row keeps whatever
     * value it already had. If several rows share a folder id, the last row stepped wins, because
     * each put overwrites the one before it.
     */
    fun readIcons(database: androidx.sqlite.SQLiteConnection, store: androidx.collection.LongSparseArray<Any?>) {
        // An empty store returns without preparing any statement.
        if (store.isEmpty()) return
        // too many keys for a single query, read them in parts
        if (store.size() > 999) {
            // Room's helper feeds FolderCacheUpdater with smaller batches of the store, so no
            // single statement binds more than 999 parameters. The 0 passed here differs from the
            // 1 and 2 used by the other two read methods.
            androidx.room.util.recursiveFetchLongSparseArray(store, false, FolderCacheUpdater(this, database, 0) as (androidx.collection.LongSparseArray<Any?>) -> Unit)
            return
        }
        val sql = SqliteHelper.newBuilder(
            "SELECT `id`,`folder_id`,`color`,`scale`,`heading`,`icon`,`hot_spot_x`," +
                    "`hot_spot_x_units`,`hot_spot_y`,`hot_spot_y_units` FROM `style_icon` WHERE " +
                    "`folder_id` IN (",
        ).also {
            // The placeholder count and the bind loop below both use store.size(), so they must stay
            // equal or the statement has unbound or surplus parameters.
            AppUtils.appendPlaceholders(store.size(), it)
            it.append(')')
        }.toString()
        // The statement is opened before the try, and the finally block closes it after binding.
        // Every exit from the try, including the early return for a missing column, still closes
        // it.
        val statement = database.prepare(sql)
        // SQLite parameter indexes start at 1. With three keys, for example, keys 0, 1 and 2 of
        // the store are bound to parameters 1, 2 and 3.
        var argIndex = 1
        repeat(store.size()) { i ->
            statement.bindLong(argIndex, store.keyAt(i))
            argIndex += 1
        }
        try {
            val folderIdIndex = androidx.room.util.getColumnIndex(statement, "folder_id")
            // If the result has no folder_id column, getColumnIndex gives -1 and the method
            // returns with the store unchanged.
            if (folderIdIndex == -1) return
            while (statement.step()) {
                val folderId = statement.getLong(folderIdIndex)
                // indexOfKey is negative for ids that are not in the store, so such rows are
                // skipped rather than added as new keys.
                if (store.indexOfKey(folderId) < 0) continue
                // Columns are read by position in the SELECT order (0 id, 1 folder_id, up to 9
                // hot_spot_y_units), so editing the column list means renumbering these reads. The
                // color is read as a Long and narrowed with toInt, which keeps its low 32 bits. A
                // NULL icon column becomes a null href.
                store.put(
                    value = IconStyleEntity(
                        id = statement.getLong(0),
                        folderId = statement.getLong(1),
                        color = statement.getLong(2).toInt(),
                        scale = statement.getDouble(3).toFloat(),
                        heading = statement.getDouble(4).toFloat(),
                        iconHref = if (statement.isNull(5)) null else statement.getText(5),
                        hotSpot = HotSpotEntity(
                            x = statement.getDouble(6).toFloat(),
                            xUnits = insetFromName(statement.getText(7)),
                            y = statement.getDouble(8).toFloat(),
                            yUnits = insetFromName(statement.getText(9)),
                        ),
                    ),
                    key = folderId,
                )
            }
        } finally {
            statement.close()
        }
    }

    /**
     * Follows the same contract as readIcons, but for the label table, with four columns. Its
     * batching uses FolderCacheUpdater case 1.
     */
    fun readLabels(database: androidx.sqlite.SQLiteConnection, store: androidx.collection.LongSparseArray<Any?>) {
        if (store.isEmpty()) return
        // too many keys for a single query, read them in parts
        if (store.size() > 999) {
            androidx.room.util.recursiveFetchLongSparseArray(store, false, FolderCacheUpdater(this, database, 1) as (androidx.collection.LongSparseArray<Any?>) -> Unit)
            return
        }
        val sql = SqliteHelper.newBuilder(
            "SELECT `id`,`folder_id`,`color`,`scale` FROM `style_label` WHERE `folder_id` IN (",
        ).also {
            AppUtils.appendPlaceholders(store.size(), it)
            it.append(')')
        }.toString()
        val statement = database.prepare(sql)
        var argIndex = 1
        repeat(store.size()) { i ->
            statement.bindLong(argIndex, store.keyAt(i))
            argIndex += 1
        }
        try {
            val folderIdIndex = androidx.room.util.getColumnIndex(statement, "folder_id")
            // A missing folder_id column ends the read with the store untouched, the same as in
            // readIcons.
            if (folderIdIndex == -1) return
            while (statement.step()) {
                val folderId = statement.getLong(folderIdIndex)
                if (store.indexOfKey(folderId) < 0) continue
                // The named arguments are listed in a different order from the SELECT, but each
                // read uses its column position: 0 id, 1 folder_id, 2 color, 3 scale.
                store.put(
                    value = LabelStyleEntity(
                        id = statement.getLong(0),
                        color = statement.getLong(2).toInt(),
                        scale = statement.getDouble(3).toFloat(),
                        folderId = statement.getLong(1),
                    ),
                    key = folderId,
                )
            }
        } finally {
            statement.close()
        }
    }

    /**
     * Follows the same contract as readIcons, but for the line table, with twenty positional
     * columns. Its batching uses FolderCacheUpdater case 2.
     */
    fun readLines(database: androidx.sqlite.SQLiteConnection, store: androidx.collection.LongSparseArray<Any?>) {
        if (store.isEmpty()) return
        // too many keys for a single query, read them in parts
        if (store.size() > 999) {
            androidx.room.util.recursiveFetchLongSparseArray(store, false, FolderCacheUpdater(this, database, 2) as (androidx.collection.LongSparseArray<Any?>) -> Unit)
            return
        }
        val sql = SqliteHelper.newBuilder(
            "SELECT `id`,`folder_id`,`draw_base`,`color_base`,`draw_symbol`,`color_symbol`," +
                    "`symbol`,`coloring`,`width`,`units`,`draw_outline`,`color_outline`," +
                    "`draw_fill`,`color_fill`,`cp_altitude_manual`,`cp_altitude_min`," +
                    "`cp_altitude_max`,`cp_slope_manual`,`cp_slope_min`,`cp_slope_max` FROM " +
                    "`style_line` WHERE `folder_id` IN (",
        ).also {
            AppUtils.appendPlaceholders(store.size(), it)
            it.append(')')
        }.toString()
        val statement = database.prepare(sql)
        var argIndex = 1
        repeat(store.size()) { i ->
            statement.bindLong(argIndex, store.keyAt(i))
            argIndex += 1
        }
        try {
            val folderIdIndex = androidx.room.util.getColumnIndex(statement, "folder_id")
            // A missing folder_id column returns with no rows read.
            if (folderIdIndex == -1) return
            while (statement.step()) {
                val folderId = statement.getLong(folderIdIndex)
                if (store.indexOfKey(folderId) < 0) continue
                // Flag columns are stored as integers, and any non-zero value means true: 2 gives
                // true and 0 gives false. Symbol, coloring and units pass through the from-name
                // converters with !!, so a name they map to null raises a NullPointerException
                // partway through the loop. By then earlier rows have already been put into the
                // store. The six cp_ columns stay null when the database holds NULL.
                store.put(
                    value = LineStyleEntity(
                        id = statement.getLong(0),
                        folderId = statement.getLong(1),
                        drawBase = statement.getLong(2).toInt() != 0,
                        colorBase = statement.getLong(3).toInt(),
                        drawSymbol = statement.getLong(4).toInt() != 0,
                        colorSymbol = statement.getLong(5).toInt(),
                        symbol = dashFromName(statement.getText(6))!!,
                        coloring = modeFromName(statement.getText(7))!!,
                        width = statement.getDouble(8).toFloat(),
                        units = unitsFromName(statement.getText(9))!!,
                        drawOutline = statement.getLong(10).toInt() != 0,
                        colorOutline = statement.getLong(11).toInt(),
                        drawFill = statement.getLong(12).toInt() != 0,
                        colorFill = statement.getLong(13).toInt(),
                        coloringParamAltitudeManual = if (statement.isNull(14)) null else statement.getLong(14)
                            .toInt() != 0,
                        coloringParamAltitudeMin = if (statement.isNull(15)) null else
                            statement.getDouble(15).toFloat(),
                        coloringParamAltitudeMax = if (statement.isNull(16)) null else
                            statement.getDouble(16).toFloat(),
                        coloringParamSlopeManual = if (statement.isNull(17)) null else statement.getLong(17)
                            .toInt() != 0,
                        coloringParamSlopeMin = if (statement.isNull(18)) null else
                            statement.getDouble(18).toFloat(),
                        coloringParamSlopeMax = if (statement.isNull(19)) null else
                            statement.getDouble(19).toFloat(),
                    ),
                    key = folderId,
                )
            }
        } finally {
            statement.close()
        }
    }

    /**
     * Each to-name function returns the constant's exact spelling, and its matching from-name
     * function reverses it, for example LineColoring.BY_SPEED and "BY_SPEED".
     */
    companion object {
        /**
         * Convert from [line coloring mode][LineColoring] to a string representation.
         */
        fun modeToName(mode: LineColoring): String? = when (mode) {
            // The text returned here is the same text modeFromName accepts, so renaming either
            // side breaks rows already written.
            LineColoring.SIMPLE -> "SIMPLE"
            LineColoring.BY_SPEED -> "BY_SPEED"
            LineColoring.BY_SPEED_CHANGE -> "BY_SPEED_CHANGE"
            LineColoring.BY_ALTITUDE -> "BY_ALTITUDE"
            LineColoring.BY_SLOPE -> "BY_SLOPE"
            LineColoring.BY_ACCURACY -> "BY_ACCURACY"
            LineColoring.BY_HRM -> "BY_HRM"
            LineColoring.BY_CADENCE -> "BY_CADENCE"
            else -> {
                // A constant without a branch above is reported through
                // ErrorReporter.unexpectedValue and yields null instead of a name.
                ErrorReporter.unexpectedValue()
                null
            }
        }

        /**
         * Convert to [line coloring mode][LineColoring] from a string representation.
         */
        fun modeFromName(input: String): LineColoring? = when (input) {
            "SIMPLE" -> LineColoring.SIMPLE
            "BY_SPEED" -> LineColoring.BY_SPEED
            "BY_SPEED_CHANGE" -> LineColoring.BY_SPEED_CHANGE
            "BY_ALTITUDE" -> LineColoring.BY_ALTITUDE
            "BY_SLOPE" -> LineColoring.BY_SLOPE
            "BY_ACCURACY" -> LineColoring.BY_ACCURACY
            "BY_HRM" -> LineColoring.BY_HRM
            "BY_CADENCE" -> LineColoring.BY_CADENCE
            else -> {
                // Matching is case-sensitive, so "simple" lands here. The message includes the
                // unknown input. If illegalArgument returns normally, the result is null, which
                // readLines then turns into a NullPointerException through !!.
                util.ThrowHelpers.illegalArgument("Can't convert value to enum, unknown value: $input")
                null
            }
        }

        /**
         * Convert from [line symbol][LineSymbol] to a string representation.
         */
        fun dashToName(dash: LineSymbol): String? = when (dash) {
            // These names are what dashFromName reads back from the symbol column.
            LineSymbol.DOTTED -> "DOTTED"
            LineSymbol.DASHED_1 -> "DASHED_1"
            LineSymbol.DASHED_2 -> "DASHED_2"
            LineSymbol.DASHED_3 -> "DASHED_3"
            LineSymbol.SPECIAL_1 -> "SPECIAL_1"
            LineSymbol.SPECIAL_2 -> "SPECIAL_2"
            LineSymbol.SPECIAL_3 -> "SPECIAL_3"
            LineSymbol.ARROW_1 -> "ARROW_1"
            LineSymbol.ARROW_2 -> "ARROW_2"
            LineSymbol.ARROW_3 -> "ARROW_3"
            LineSymbol.CROSS_1 -> "CROSS_1"
            LineSymbol.CROSS_2 -> "CROSS_2"
            else -> {
                // A constant with no listed name is reported and maps to null.
                ErrorReporter.unexpectedValue()
                null
            }
        }

        /**
         * Convert to [line symbol][LineSymbol] from a string representation.
         */
        fun dashFromName(input: String): LineSymbol? = when (input) {
            "DOTTED" -> LineSymbol.DOTTED
            "DASHED_1" -> LineSymbol.DASHED_1
            "DASHED_2" -> LineSymbol.DASHED_2
            "DASHED_3" -> LineSymbol.DASHED_3
            "SPECIAL_1" -> LineSymbol.SPECIAL_1
            "SPECIAL_2" -> LineSymbol.SPECIAL_2
            "SPECIAL_3" -> LineSymbol.SPECIAL_3
            "ARROW_1" -> LineSymbol.ARROW_1
            "ARROW_2" -> LineSymbol.ARROW_2
            "ARROW_3" -> LineSymbol.ARROW_3
            "CROSS_1" -> LineSymbol.CROSS_1
            "CROSS_2" -> LineSymbol.CROSS_2
            else -> {
                // An unknown or differently cased symbol name ends here. A null result makes
                // readLines fail on its !!.
                util.ThrowHelpers.illegalArgument("Can't convert value to enum, unknown value: $input")
                null
            }
        }

        /**
         * Convert from [line width units][UnitsEntity] to a string representation.
         */
        fun unitsToName(units: UnitsEntity): String? = when (units) {
            // There are only two stored spellings, and unitsFromName accepts exactly these.
            UnitsEntity.PIXELS -> "PIXELS"
            UnitsEntity.METRES -> "METRES"
            else -> {
                // Any other constant is reported and gives null.
                ErrorReporter.unexpectedValue()
                null
            }
        }

        /**
         * Convert to [line width units][UnitsEntity] from a string representation.
         */
        fun unitsFromName(input: String): UnitsEntity? = when (input) {
            "PIXELS" -> UnitsEntity.PIXELS
            "METRES" -> UnitsEntity.METRES
            else -> {
                // If illegalArgument returns, the null result reaches the !! on units in
                // readLines.
                util.ThrowHelpers.illegalArgument("Can't convert value to enum, unknown value: $input")
                null
            }
        }

        /**
         * Convert from [hot spot units][HotSpotUnits] to a string representation.
         */
        fun insetToName(inset: HotSpotUnits): String? = when (inset) {
            // These three names are what readIcons passes to insetFromName for both hot spot axes.
            HotSpotUnits.FRACTION -> "FRACTION"
            HotSpotUnits.PIXELS -> "PIXELS"
            HotSpotUnits.INSET_PIXELS -> "INSET_PIXELS"
            else -> {
                // An unlisted constant is reported and yields null.
                ErrorReporter.unexpectedValue()
                null
            }
        }

        /**
         * Convert to [hot spot units][HotSpotUnits] from a string representation.
         */
        fun insetFromName(input: String): HotSpotUnits? = when (input) {
            "FRACTION" -> HotSpotUnits.FRACTION
            "PIXELS" -> HotSpotUnits.PIXELS
            "INSET_PIXELS" -> HotSpotUnits.INSET_PIXELS
            else -> {
                // readIcons stores the result without !!, so a null returned here becomes a hot
                // spot unit of null instead of failing the read.
                util.ThrowHelpers.illegalArgument("Can't convert value to enum, unknown value: $input")
                null
            }
        }
    }
}
