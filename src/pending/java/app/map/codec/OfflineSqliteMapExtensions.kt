package app.map.codec

import android.database.sqlite.SQLiteDatabase
import app.database.DatabaseHelper
import map.tile.TileContent
import map.tile.TileRequest

/** Id of the tile request, the one its contents carry (as WmtsTileLoader passes `hash`). */
internal val TileRequest.id: Int
    get() = hash

/**
 * Opens the helper's database for reading; a file with a hot journal throws
 * SQLiteReadOnlyDatabaseException (code 776) here, and OfflineSqliteMap opens it writable then.
 */
internal fun DatabaseHelper.openDatabase(): SQLiteDatabase = getReadableDatabase()

/** A tile that shows only the theme background: counted as checked and empty. */
internal var TileContent.isBlank: Boolean
    get() = emptyChecked
    set(value) {
        emptyChecked = value
    }

/**
 * Deletes a database file of the map together with SQLite's journal, WAL and shared-memory files
 * beside it; true when anything was deleted.
 */
internal fun app.directory.DirectoryUtils.deleteCache(file: java.io.File): Boolean =
    SQLiteDatabase.deleteDatabase(file)
