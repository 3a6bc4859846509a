package app.map.codec

import android.database.sqlite.SQLiteDatabase
import app.database.DatabaseHelper
import map.tile.TileContent

// TileRequest.id (the request's hash) stands in TileContents.kt of this package.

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

/** Drops the loader's renderers; tiles come back empty until the map is prepared again. */
internal fun app.loader.BaseMapRenderer.destroy() = reset()

/** Builds the renderer if it isn't built yet ([app.loader.BaseMapRenderer.verifyRenderer2]). */
internal fun app.loader.BaseMapRenderer.ensureLoaded() = verifyRenderer2()

/** The render theme being parsed for this loader (mapsforge's RenderThemeFuture); get() gives the theme. */
internal val app.loader.BaseMapRenderer.themeFuture: app.theme.render.ThemeRenderTask?
    get() = this.store

/** The lock the loader's rendering runs under. */
internal val app.loader.BaseMapRenderer.renderLock: Any
    get() = this.lock

/**
 * Opens the map stored in [file] ([app.jobs.MapManager.parseMap2]): with [checkContent] its header
 * must match, with [initialize] its zoom levels are read; null when it holds no readable map.
 */
internal fun app.jobs.MapManager.openMap(file: java.io.File, checkContent: Boolean, initialize: Boolean) =
    parseMap2(file, checkContent, initialize)

/** The zoom levels the online layer serves, lowest first ([app.map.layers.OnlineMapLayer.zoomSteps]). */
internal fun app.map.layers.OnlineMapLayer.getZoomSteps(): IntArray = zoomSteps
