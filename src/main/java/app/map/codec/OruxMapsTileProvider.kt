/*
 * Serves raster tiles for a map whose layers are described in an XML file and whose images are
 * stored in an SQLite database beside it. readZooms parses the XML into map layers through
 * ContentHolder2 and then picks the database file. Tile requests go from loadTile2 to loadTile3,
 * which opens the database on first use under lock and queries the tiles table by x, y and z.
 * reset closes the database under the same lock, so the next tile request opens it again.
 */
package app.map.codec

import android.database.sqlite.SQLiteDatabase

import app.dispatch2.FileMap
import app.dispatch2.MapUtils
import app.xml.XmlReader
import app.binary.ByteArrayReader
import app.binary.ByteArrayWriter
import map.tile.TileContent
import map.tile.TileRequest
import app.maps.MapFeatures
import db.DbErrorHandler
import errors.MapException
import weltatra.android.locus.core.utils.StreamUtils as IoUtils

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

import weltatra.android.locus.R

import java.io.File
import java.util.HashMap

class OruxMapsTileProvider(dir: File) : FileMap(100902, dir) {

    override fun getSourceType(): Int = R.drawable.ic_custom_map_orux
    override val scale: Float = MapUtils.getRasterScale()

    lateinit var dbFile: File
    /**
     * Read without the lock in loadTile3, so it is volatile: a value written under lock by another
     * thread is then visible to that first null check.
     */
    @Volatile
    var database: SQLiteDatabase? = null
    /**
     * Only the image column is selected, which is why loadTile3 reads the blob at index 0.
     */
    val columns = arrayOf("image")
    /**
     * Guards both opening in loadTile3 and closing in reset, so the two never run at the same
     * time.
     */
    val lock = Any()
    var mapName = ""

    override fun readZooms(mapsLoaded: ArrayList<app.dispatch2.MapLayer>, mapList: ByteArrayWriter) {
        if (!file.exists()) {
            logW("config file:$file, not exist, problem!")
            return
        }

        // initialize maps
        try {
            XmlReader(file).also { xr ->
                ContentHolder2().also {
                    it.provider = this
                    it.handler = mapsLoaded
                    it.parentClass = -1
                    it.storedChars = HashMap()
                    xr.parseElements(it)
                }
                xr.closeInput()
            }
        } catch (e: Exception) {
            logE("initializeMapNew($mapList), problem with parsing XML file", e)
            // Any parsing failure is logged and then rethrown as a MapException that names the XML
            // file.
            throw MapException("${"Problem with loading of"} ${file.name} ${"file"}")
        }
        // Returning here leaves dbFile unset, so no database path is chosen when no layers were
        // read.
        if (mapsLoaded.isEmpty()) {
            logW("maps not loaded, problem!")
            return
        }

        // prepare path to database
        dbFile = File(file.parentFile.canonicalPath, "OruxMapsImages.db")
        // otherwise check if it's orux v3+
        if (!dbFile.exists()) {
            // Fallback name built from mapName, which starts empty; for example mapName "alps"
            // gives alps.sqlite in the XML file's directory.
            dbFile = File(file.parentFile.canonicalPath, mapName + ".sqlite")
        }
        if (!dbFile.exists()) {
            logW("DB file:$dbFile, not exist, problem!")
            throw MapException("Missing database file or version older then 3.0")
        }
    }

    override fun readZoomsBinary(mapsLoaded: ArrayList<app.dispatch2.MapLayer>, reader: ByteArrayReader) {
        // nothing to do here
    }

    fun loadTile3(x: Int, y: Int, zoom: Int): ByteArray? {
        // Double-checked: the check without the lock skips locking once the database is open, and
        // the check inside stops two threads from both opening it.
        if (database == null) {
            synchronized(lock) {
                if (database == null) {
                    openDatabase2()
                }
            }
        }

        // if still database is null return from here
        val db = database
        // Null when opening failed; not open when the handle has been closed.
        if (db == null || !db.isOpen) {
            return null
        }

        // load tile
        try {
            // For x=3, y=5, zoom=10 this gives x=='3' AND y=='5' AND z=='10'; only the first
            // matching row is used.
            val sql = "x=='" + x + "' AND y=='" + y + "' AND z=='" + zoom + "'"
            val c = db.query("tiles", columns, sql, null, null, null, null, null)
            try {
                return if (c.moveToFirst()) {
                    c.getBlob(0)
                } else {
                    null
                }
            } finally {
                // The cursor is closed whether or not a row was found.
                IoUtils.closeQuietly(c)
            }
        } catch (e: Exception) {
            // A failed query returns null, the same result as a tile that is not in the table.
            logE("loadTile($x, $y, $zoom)", e)
            return null
        }

    }

    /**
     * Open the tile database read-only; if that fails on an attempt to write
     * a read-only database, retry in read-write mode.
     */
    fun openDatabase2() {
        // try to open for reading
        try {
            database = SQLiteDatabase.openDatabase(
                dbFile.canonicalPath, null,
                SQLiteDatabase.OPEN_READONLY or SQLiteDatabase.NO_LOCALIZED_COLLATORS, DbErrorHandler()
            )

        } catch (e: Exception) {
            database = null
            logE("openDatabase(), dbFile:$dbFile", e)
            // A read-write retry happens only when the error message contains this text; any other
            // failure leaves database null.
            if (e.message?.contains("attempt to write a readonly database") != true) {
                return
            }
        }

        // if read-only opening was not correct
        if (database == null) {
            try {
                database = SQLiteDatabase.openDatabase(
                    dbFile.canonicalPath, null,
                    SQLiteDatabase.OPEN_READWRITE or SQLiteDatabase.NO_LOCALIZED_COLLATORS, DbErrorHandler()
                )

            } catch (e: Exception) {
                logE("openDatabase(), dbFile:$dbFile", e)
            }
        }
    }

    override fun reset() {
        synchronized(lock) {
            if (database != null) {
                IoUtils.closeQuietly(database!!)
            }
            database = null
        }
    }

    override val isInitialized: Boolean get() {
        return false
    }

    /**
     * A null tile is still passed to createRasterRequest; the placeholder is used only when
     * something throws.
     */
    override fun loadTile2(request: TileRequest): TileContent {
        try {
            val tile = loadTile3(request.x, request.y, request.zoom)
            return MapFeatures.createRasterRequest(request.hash, tile)
        } catch (e: Exception) {
            logW("loadRequestPrivate($request), e: $e")
        }
        return MapFeatures.createPlaceholderRequest(request.hash)
    }

    private fun logW(msg: String) {
        val category = LogCategory.f
        // Warnings are written only when the category's threshold is at most 5, while logE allows
        // up to 6, so a threshold of 6 keeps errors and drops warnings.
        if (category.b.a <= 5) {
            (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), msg, null)
        }
    }

    private fun logE(msg: String, e: Throwable) {
        val category = LogCategory.f
        if (category.b.a <= 6) {
            (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), msg, e)
        }
    }

}
