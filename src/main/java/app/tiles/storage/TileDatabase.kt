package app.tiles.storage

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseCorruptException
import app.database.DatabaseHelper
import app.util3.queryDistinct
import app.util15.MapUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import errors.MapException
import java.io.File

/**
 * Tile structure to load content from SQLite database.
 *
 * @param context context to open database
 * @param dbFile database file reference
 * @param dbVersion version of database
 */
class TileDatabase(
    context: Context,
    dbFile: File,
    dbVersion: Int
) : DatabaseHelper(
    context,
    dbFile,
    dbVersion
) {

    /**
     * Static variables.
     */
    companion object {

        // columns source DB
        @JvmField
        val tileColumns = arrayOf("tile_data")

        // auxiliary where clause for tile
        private fun buildTileWhere(col: Int, row: Int, zoom: Int): String {
            // Values are written as quoted literals; for example col=3, row=7, zoom=12 gives
            // "tile_column=='3' AND tile_row=='7' AND zoom_level=='12'".
            return "tile_column=='$col' AND tile_row=='$row' AND zoom_level=='$zoom'"
        }
    }

    // grid data columns available flag
    private var gridDataFlag: Boolean? = null

    /**
     * Empty implementation, as all tables are assumed to exist.
     */
    override fun onCreate(db: SQLiteDatabase) {}

    /**
     * Empty implementation, as all tables are assumed to exist.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Load available zoom levels for this database.
     *
     * @return available zoom levels for database
     */
    fun getZooms(): IntArray {
        // A database that is not open yet yields no zooms rather than an error.
        val db = readyDatabase() ?: return IntArray(0)
        var c: Cursor? = null

        // Stays null if the query fails before the array is built, which the final return turns
        // into an empty array.
        var res: IntArray? = null
        try {
            // load unique zoom values
            c = db.queryDistinct(
                table = "tiles",
                columns = arrayOf("zoom_level")
            )

            // build supportedZooms
            res = IntArray(c.count)
            // Rows come back in whatever order the query returns them, so callers must not assume
            // the zooms are sorted.
            for (i in 0 until c.count) {
                c.moveToPosition(i)
                res[i] = c.getInt(0)
            }
        } catch (e: SQLiteDatabaseCorruptException) {
            // Corruption is the only failure passed to the caller; a null message becomes an empty
            // string.
            throw MapException(e.message ?: "")
        } catch (e: Exception) {
            val category = LogCategory.GENERAL
            // Priority 6 is the error level, so this logs only when the category admits errors.
            if (category.minLevel.priority <= 6) {
                (Logger.logger ?: LoggerDefault).logError(Logger.tag(category, null), "getZooms()", e)
            }
        } finally {
            // close cursor
            if (c != null) {
                MapUtils.closeQuietly2(c)
            }
        }
        // Any logged failure ends here as an empty array, the same as a database with no tiles.
        return res ?: IntArray(0)
    }

    /**
     * Try to detect if database support grid data.
     *
     * @return `true` if grid data seems to be supported, otherwise `false`
     */
    fun hasGridData(): Boolean {
        // check if information is not loaded yet
        if (gridDataFlag == null) {
            // Returns before the flag is set, so a later call retries once the database is ready.
            val db = readyDatabase() ?: return false
            var c: Cursor? = null

            // load grid data
            try {
                c = db.queryDistinct(
                    table = "grid_data",
                    columns = arrayOf("zoom_level")
                )
                // An existing but empty grid_data table counts as having no grid data.
                gridDataFlag = c.count > 0
            } catch (e: Exception) {
                val category = LogCategory.GENERAL
                if (category.minLevel.priority <= 6) {
                    (Logger.logger ?: LoggerDefault).logError(Logger.tag(category, null), "hasGridData()", e)
                }
                // A failed query, such as a missing table, is cached as false and never retried
                // for this instance.
                gridDataFlag = false
            } finally {
                if (c != null) {
                    MapUtils.closeQuietly2(c)
                }
            }
        }

        // return associated flag state
        return gridDataFlag == true
    }

    /**
     * Load grid for defined request parameters.
     *
     * @param col column index
     * @param row row index
     * @param zoom required zoom level
     * @return defined grid or `null`
     */
    fun loadGrid(col: Int, row: Int, zoom: Int): ByteArray? {
        val db = readyDatabase() ?: return null
        var c: Cursor? = null

        // act in try-catch to easy catch any error
        try {
            // load tile for defined parameters
            c = db.queryDistinct(
                table = "grids",
                columns = arrayOf("grid"),
                where = buildTileWhere(col, row, zoom)
            )

            // check results
            return if (c.moveToFirst()) {
                // Only the first matching row is used if the coordinates match several.
                c.getBlob(0)
            } else {
                null
            }
        } catch (e: Exception) {
            val category = LogCategory.GENERAL
            if (category.minLevel.priority <= 6) {
                (Logger.logger ?: LoggerDefault).logError(
                    Logger.tag(category, null),
                    "loadGrid($col, $row, $zoom)",
                    e
                )
            }
        } finally {
            // close cursor
            if (c != null) {
                MapUtils.closeQuietly2(c)
            }
        }
        // Reached only after a caught and logged exception.
        return null
    }

    /**
     * Load grid data for defined request parameters and key value.
     *
     * @param col column index
     * @param row row index
     * @param zoom required zoom level
     * @param keyCode value to find
     * @return defined grid data or `null`
     */
    fun loadGridData(col: Int, row: Int, zoom: Int, keyCode: Int): String? {
        // keyCode is matched as a quoted literal against key_name, in the same way as the tile
        // coordinates.
        val db = readyDatabase() ?: return null
        var c: Cursor? = null

        // act in try-catch to easy catch any error
        try {
            // prepare where clause
            val where = buildTileWhere(col, row, zoom) + 
                    " AND key_name=='$keyCode'"

            // load tile for defined parameters
            c = db.queryDistinct(
                table = "grid_data",
                columns = arrayOf("key_json"),
                where = where
            )

            // check results
            return if (c.moveToFirst()) {
                // A row whose key_json is NULL also yields null, which looks the same as no row.
                c.getString(0)
            } else {
                null
            }
        } catch (e: Exception) {
            val category = LogCategory.GENERAL
            if (category.minLevel.priority <= 6) {
                (Logger.logger ?: LoggerDefault).logError(
                    Logger.tag(category, null),
                    "loadGridData($col, $row, $zoom, $keyCode)",
                    e
                )
            }
        } finally {
            // close cursor
            if (c != null) {
                MapUtils.closeQuietly2(c)
            }
        }
        return null
    }

    /**
     * Load tiles for defined request parameters.
     *
     * @param col column index
     * @param row row index
     * @param zoom required zoom level
     * @return defined tile or `null`
     */
    fun loadTile(col: Int, row: Int, zoom: Int): ByteArray? {
        val db = readyDatabase() ?: return null
        var c: Cursor? = null

        // act in try-catch to easy catch any error
        try {
            // load tile for defined parameters
            c = db.queryDistinct(
                table = "tiles",
                columns = tileColumns,
                where = buildTileWhere(col, row, zoom)
            )

            // check results
            return if (c.moveToFirst()) {
                // Only the first matching row is used; any duplicates are ignored.
                c.getBlob(0)
            } else {
                null
            }
        } catch (e: Exception) {
            val category = LogCategory.GENERAL
            if (category.minLevel.priority <= 6) {
                (Logger.logger ?: LoggerDefault).logError(
                    Logger.tag(category, null),
                    "loadTile($col, $row, $zoom)",
                    e
                )
            }
        } finally {
            // close cursor
            if (c != null) {
                MapUtils.closeQuietly2(c)
            }
        }
        // Reached only after a caught and logged exception, so errors and missing tiles look the
        // same to the caller.
        return null
    }

    /**
     * Get database and print a warn message in case where
     * database is still not ready.
     *
     * @return database or `null`
     */
    private fun readyDatabase(): SQLiteDatabase? {
        val res = getReadableDatabase()
        if (res == null) {
            // Created only to carry a stack trace into the warning, so the caller that asked too
            // early can be found; it is never thrown.
            val e = Exception()
            val category = LogCategory.GENERAL
            // Priority 5 is the warning level.
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault).logWarning(
                    Logger.tag(category, null),
                    "readyDatabase(), database is not yet ready",
                    e
                )
            }
        }
        return res
    }
}
