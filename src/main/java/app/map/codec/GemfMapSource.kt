/*
 * Reads raster tiles from a GEMF archive that may be split into parts named like the file plus -1,
 * -2 and so on. The constructor records each existing part, and readTileIndex opens the main file,
 * checks the header and collects source names and tile ranges, optionally grouping them into one
 * MapLayer per zoom. readZooms writes those layers to a cache stream and readZoomsBinary reads
 * them back; both load the index first. createRequest fills the fields that loadTile2 matches
 * against the ranges before it follows a 12-byte entry to the tile bytes. mapFile stays open until
 * reset.
 */
package app.map.codec

import app.binary.ByteArrayReader
import app.binary.ByteArrayWriter
import app.convert.LooseValueParser
import app.dispatch2.FileMap
import app.dispatch2.MapLayer
import app.io.closeQuietly as closeQuietly2
import app.map.layers.OnlineMapLayer
import app.dispatch2.MapUtils
import app.files2.FileUtils
import errors.MapException
import app.map.layers.OnlineManager
import app.maps.MapFeatures
import app.maptiles.TileBitmaps
import app.sparse.SparseArrayStore
import app.sparse.SparseArrays
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.core.MapConfig
import map.tile.TileContent
import map.tile.TileRequest
import weltatra.android.locus.R
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile

/**
 * Implementation of loading map from gemf file.
 */
internal class GemfMapSource(file: File) : FileMap(100502, file) {

    /**
     * Parallel lists with one entry per part, in part order; index 0 is the main file.
     */
    private val fileLengths = ArrayList<Long>()
    private val filePaths = ArrayList<String>()
    /**
     * Keyed by the source key from the header. Each listed source gets a true flag, and loadTile2
     * requires that flag for a range to match.
     */
    private val tileNames = SparseArrayStore<String>(0)
    private val tileFlags = SparseArrayStore<Boolean>(0)
    /**
     * Tile ranges in header order; loadTile2 uses the first one that matches.
     */
    private val tileIndex = ArrayList<TileRange>()
    private lateinit var mapFile: RandomAccessFile

    init {
        var checkedFile = file
        var i = 1
        // Stops at the first missing part: with map.gemf and map.gemf-1 present but map.gemf-2
        // absent, two parts are listed.
        while (checkedFile.exists()) {
            fileLengths.add(checkedFile.length())
            filePaths.add(checkedFile.absolutePath)
            checkedFile = File(file.absolutePath + "-$i")
            i++
        }
    }

    private val mapDensity = MapUtils.getRasterScale()

    /** Online layer whose zoom configs this map uses, kept by FileMap as descriptionText. */
    private var onlineLayer: OnlineMapLayer
        get() = descriptionText
        set(value) {
            descriptionText = value
        }

    /** Closes the index file after a failed read; see [reset]. */
    private fun closeFile() {
        reset()
    }

    /**
     * Counts all parts, not only the main file.
     */
    override fun getFileSize(): Long {
        return fileLengths.sum()
    }

    /**
     * The index is read without building layers, because loadTile2 needs tileIndex and mapFile.
     * The layers then come from the stream as an int count followed by that many layers, the
     * format that readZooms writes.
     */
    public override fun readZoomsBinary(zooms: ArrayList<MapLayer>, bar: ByteArrayReader) {
        // try to read tile index
        if (!FileUtils.exists5(file) || !file.isFile || !readTileIndex(zooms, false)) {
            closeFile()
            return
        }

        // read zooms
        val sizeCount = bar.readInt()
        for (i in 0 until sizeCount) {
            zooms.add(MapLayer.readLayer(bar))
        }
    }

    /**
     * Builds the layers from the index and writes them in the count-then-layers form that
     * readZoomsBinary reads.
     */
    override fun readZooms(layers: ArrayList<MapLayer>, baw: ByteArrayWriter) {
        // try to read tile index
        if (!FileUtils.exists5(file) || !file.isFile || !readTileIndex(layers, true)) {
            closeFile()
            return
        }

        // write zooms
        baw.writeInt(layers.size)
        for (layer in layers) {
            layer.writeTo(baw)
        }
    }

    /**
     * Header layout is: int version, int tile size, int source count, and for each source an int
     * key, an int byte length and the bytes. Then comes an int range count, and each range is six
     * ints and one long. Returns false on any IOException.
     */
    fun readTileIndex(layers: ArrayList<MapLayer>, createWorks: Boolean): Boolean {
        try {
            // open file
            mapFile = RandomAccessFile(file, "r")

            // check version
            val version = mapFile.readInt()
            if (version != 4) {
                throw MapException("Wrong GEMF version: `$version`. Only version `4` is supported.")
            }

            // check tile size
            val tileSize = mapFile.readInt()
            if (tileSize != 256) {
                throw MapException("\"Wrong tile size `$tileSize`. Only `256px` is supported.")
            }

            // read name tiles
            val nameCount = mapFile.readInt()
            for (i in 0 until nameCount) {
                val key = mapFile.readInt()
                val nameLength = mapFile.readInt()
                // Rejects negative lengths and lengths past the end of the file before allocating,
                // so a corrupt header cannot request a huge array.
                if (nameLength < 0 || nameLength > mapFile.length() - mapFile.filePointer) {
                    throw IOException("Invalid name length `$nameLength` in GEMF header")
                }
                val ba = ByteArray(nameLength)
                mapFile.read(ba, 0, nameLength)
                val name = String(ba)
                tileNames.put(key, name)
                tileFlags.put(key, true)

                // check for special tags
                if (name.indexOf("<Locus;") != -1) {
                    val mapId = LooseValueParser.parseIntOr(0,
                            name.substring(7, name.indexOf(">")))
                    onlineLayer = OnlineManager.INSTANCE.getMap(mapId) ?: onlineLayer
                }
            }

            // read tile pointers
            val tileCount = mapFile.readInt()
            for (i in 0 until tileCount) {
                val tr = TileRange()
                // Stored zooms are raised by 8 to line up with config.tileZoom, which
                // createRequest copies into vectorIndex; a stored 3 matches tileZoom 11.
                tr.vectorIndex = mapFile.readInt() + 8
                // sourceIndex..rasterIndex and layerIndex..revisionIndex are inclusive bounds that
                // loadTile2 tests. nameIndex selects a tileFlags entry, and top is the file offset
                // of the range's 12-byte entries.
                tr.sourceIndex = mapFile.readInt()
                tr.rasterIndex = mapFile.readInt()
                tr.layerIndex = mapFile.readInt()
                tr.revisionIndex = mapFile.readInt()
                tr.nameIndex = mapFile.readInt()
                tr.top = mapFile.readLong()
                tileIndex.add(tr)
            }

            // create list of layers
            if (createWorks) {
                // create maps definitions
                val mapTiles = ArrayList<MapArea>()

                // fill map tiles
                for (tr in tileIndex) {
                    // Ranges with the same zoom extend one MapArea, so zooms 10, 10, 11 give two
                    // layers, in order of first appearance.
                    val mapTile = mapTiles.find {
                        it.mapIndex == tr.vectorIndex
                    }

                    if (mapTile != null) {
                        mapTile.extendArea(tr)
                    } else {
                        mapTiles.add(MapArea(this, tr))
                    }
                }

                // create layers
                for (mapTile in mapTiles) {
                    val mc = mapTile.config
                    val bounds = mapTile.area.snapshot()

                    MapLayer(mc).let {
                        it.bounds = bounds
                        layers.add(it)
                    }
                }
            }

            return true
        } catch (e: FileNotFoundException) {
            // Errors are logged at warn level when that level is enabled and reported as false,
            // which makes both callers close the file.
            val category = LogCategory.DEFAULT
            if (category.settings.minLevel <= 5) {
                (Logger.logger ?: LoggerDefault).warn(Logger.tag(category, null), "FileNotFound reading GEMF", e)
            }
            return false
        } catch (e: IOException) {
            val category = LogCategory.DEFAULT
            if (category.settings.minLevel <= 5) {
                (Logger.logger ?: LoggerDefault).warn(Logger.tag(category, null), "IOException reading GEMF", e)
            }
            return false
        }
    }

    override val scale: Float get() {
        return mapDensity
    }

    override fun reset() {
        if (!::mapFile.isInitialized) {
            return
        }

        mapFile.closeQuietly2()
    }

    /**
     * Sets the values loadTile2 matches on: sourceIndex from the online layer's getTileX,
     * layerIndex from x and vectorIndex from the tile zoom.
     */
    override fun createRequest(mapTile: app.map3.MapLayer, config: MapConfig,
            levelOfDetail: Int, x: Int, y: Int): TileRequest {
        return super.createRequest(mapTile, config, levelOfDetail, x, y).apply {
            val zoom = config.tileZoom
            sourceIndex = onlineLayer.getTileX(levelOfDetail, zoom)
            layerIndex = x
            vectorIndex = zoom
        }
    }

    /**
     * Locking on onlineLayer keeps concurrent loads from interleaving seeks and reads on the
     * shared mapFile.
     */
    override fun loadTile2(forRequest: TileRequest): TileContent = synchronized(onlineLayer) {
        // try to find corresponding tile data entry
        val tr = tileIndex.firstOrNull {
            forRequest.vectorIndex == it.vectorIndex
                    && forRequest.sourceIndex in it.sourceIndex..it.rasterIndex
                    && forRequest.layerIndex in it.layerIndex..it.revisionIndex
                    && SparseArrays.get(tileFlags, it.nameIndex) as Boolean
        }

        // Tiles outside every range come back as a valid blank tile rather than a failure.
        if (tr == null) {
            return TileContent(forRequest.id).also {
                it.image = TileBitmaps.blankTileBitmap
                it.isValid = true
            }
        }

        // move into position
        val value = ((forRequest.sourceIndex - tr.sourceIndex) * (tr.revisionIndex + 1 - tr.layerIndex)
                + (forRequest.layerIndex - tr.layerIndex)) * 12L

        // load length and start of data
        var startOfData = 0L
        var lengthOfData = 0
        var ba: ByteArray
        var found = false
        try {
            mapFile.seek(tr.top + value)
            startOfData = mapFile.readLong()
            lengthOfData = mapFile.readInt()
            if (lengthOfData != 0) {
                if (lengthOfData < 0) {
                    throw IOException("Invalid tile data length `$lengthOfData`")
                }
                var usedFile: RandomAccessFile

                // check if need to look into other files
                if (startOfData >= fileLengths[0]) {
                    val fileCount = fileLengths.size
                    var currentFile = 0
                    while (currentFile < fileCount - 1) {
                        if (startOfData >= fileLengths[currentFile]) {
                            startOfData -= fileLengths[currentFile]
                            currentFile++
                        } else {
                            break
                        }
                    }

                    // use this file
                    usedFile = RandomAccessFile(filePaths[currentFile], "r")
                } else {
                    usedFile = mapFile
                }
                // The extra part is closed before throwing so its handle does not leak.
                if (startOfData < 0 || lengthOfData > usedFile.length() - startOfData) {
                    if (usedFile !== mapFile) {
                        usedFile.closeQuietly2()
                    }
                    throw IOException("Tile data `$startOfData`, `$lengthOfData` out of file range")
                }
                ba = ByteArray(lengthOfData)
                usedFile.seek(startOfData)
                found = usedFile.read(ba, 0, lengthOfData) == lengthOfData
                // Only part handles opened here are closed; mapFile stays open for later tiles.
                if (usedFile !== mapFile) {
                    usedFile.closeQuietly2()
                }
            } else {
                ba = ByteArray(0)
            }
        } catch (e: IOException) {
            val category = LogCategory.DEFAULT
            if (category.settings.minLevel <= 6) {
                (Logger.logger ?: LoggerDefault).error(Logger.tag(category, null),
                        "loadRequestPrivate($forRequest)", e)
            }
            // found stays false after an error, so the result is a placeholder tile.
            ba = ByteArray(0)
        }

        // return created image object
        return when {
            (lengthOfData == 0) -> createPlaceholderRequest(forRequest.id)
            (found) -> createRasterRequest(forRequest.id, ba)
            else -> {
                val category = LogCategory.DEFAULT
                if (category.settings.minLevel <= 3) {
                    (Logger.logger ?: LoggerDefault).debug(Logger.tag(category, null),
                            "loadRequestPrivate(), unable to load data", null)
                }
                createPlaceholderRequest(forRequest.id)
            }
        }
    }

    override fun getSourceType(): Int {
        return R.drawable.ic_custom_map_gemf
    }
}
