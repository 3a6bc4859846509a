/*
 * Reads a raster map file that begins with the text "CompeGPSRasterImage". It builds one MapLayer
 * per stored zoom table and serves tiles by handing each request to that zoom's TileReader.
 * readZooms opens the file and parses, in order, the binary header, the palette, the zoom index
 * table and a text metadata block that holds the projection, datum and calibration points. From
 * these it builds a projection string and one MapConfig per zoom. All file access goes through
 * readBytes, which locks on mapFile, so readZooms must run before loadTile2, and reset closes the
 * handle.
 */
package app.map.codec

import android.graphics.Color
import app.binary.ByteArrayReader
import app.binary.ByteArrayWriter
import app.binary.ByteOrder2
import app.camera8.splitTrimmed
import app.convert.LooseValueParser
import app.context.ResourceUtils
import app.crs.CrsRegistry
import app.crs.ProjStrings
import app.dispatch2.FileMap
import app.dispatch2.MapLayer
import app.dispatch2.MapUtils
import app.holder.AppUtils
import app.util5.ConvertUtils
import errors.MapException
import app.map.render.createPlaceholderRequest
import map.tile.TileContent
import map.tile.TileRequest
import app.values.LazyValue
import com.dradenia.kmp.logger.LogCategory
import app.logging.LogCategories
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.core.MapConfig
import map.geo.CalibrationPoint
import weltatra.android.locus.R
import util.ThrowHelpers
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.io.StringReader
import java.util.zip.Inflater

class RmapMapFile(file: File) : FileMap(
    100602,
    file = file
) {

    /**
     * Internal variables
     */
    lateinit var mapFile: RandomAccessFile
    /**
     * One TileReader per zoom table, in file order; the list index is the zoom number used by
     * loadTile2 and stored in MapConfig.zoomLevel.
     */
    val zoomLevels2 = ArrayList<TileReader>()
    val cache: Inflater by lazy { Inflater() }
    /**
     * ARGB colors built from the palette block; it stays empty when the header's palette size is
     * 0.
     */
    var palette: IntArray = IntArray(0)
    /**
     * Allocated in readZooms with bitmapWidth*bitmapHeight entries, after that product has been
     * checked to fit in an Int.
     */
    var pixels: IntArray = IntArray(0)
    override val scale: Float = MapUtils.getRasterScale()

    override fun readZooms(layers: ArrayList<MapLayer>, writer: ByteArrayWriter) {
        // Must be opened first, because readBytes and readerAt lock on this handle and seek it;
        // reset closes it again.
        mapFile = RandomAccessFile(this.file, "r")

        // The whole binary header is parsed from this fixed 5000-byte window read from offset 0,
        // in little-endian order.
        var reader = readerAt(this, 0, 5000)

        // HEADER .RMAP ///////////////////////////////////////////////////// */
        var t = "CompeGPSRasterImage".toByteArray()
        // Holds exactly as many bytes as the 19-character signature.
        var bytes = ByteArray(t.size)
        try {
            val start = reader.position
            // Advances the reader past the signature and then copies those bytes out of its
            // backing array; an out-of-range copy is turned into the reader's own position
            // exception.
            reader.position = start + bytes.size.toLong()
            System.arraycopy(reader.data, (reader.position - bytes.size).toInt(), bytes, 0, bytes.size)
        } catch (_: IndexOutOfBoundsException) {
            throw reader.newPositionException(bytes.size)
        }

        if (String(bytes).equals("CompeGPSRasterImage", ignoreCase = true)) {
            val version = reader.readInt()
            // Version 5 has no extra fields, version 9 is rejected, and any other version skips
            // two ints, so for version 6 the scale factor comes 8 bytes later.
            if (version == 5) {
                // no extra header fields
            } else if (version == 9) {
                throw MapException("Unsupported map file (encrypted)")
            } else {
                reader.readInt()
                reader.readInt()
            }
        } else {
            throw MapException(
                "Invalid header, contain:" + String(bytes) + ", should contain: CompeGPSRasterImage"
            )
        }

        val scaleFactor = reader.readInt()
        // Negated here and again for each zoom's offsetY at the index read, so the two signs
        // cancel in the per-zoom ratio.
        val yScaleFactor = -reader.readInt()
        val bpp = reader.readInt() // 8, 24

        // This header int is read only to step past it.
        reader.readInt()
        val bitmapWidth = reader.readInt()
        val bitmapHeight = reader.readInt()
        // An 8-byte offset to the metadata block, checked against the file length further down.
        val mapDataOffset = reader.readLong() // offset for map data
        val paletteSize = reader.readInt()

        // RMAP Palette data
        if (paletteSize > 4096) {
            throw MapException(
                "RMAP format with palette size $paletteSize is not supported."
            )
        } else if (paletteSize > 0) {
            // Each palette entry takes four bytes.
            val buffer = reader.readBytes(paletteSize * 4)
            palette = IntArray(paletteSize)
            for (i in 0 until paletteSize) {
                var alpha = 0
                var red = 0
                var green = 0
                var blue = 0
                // With 8 bpp the channels are stored blue, green, red; with 24 bpp they are stored
                // red, green, blue. Any other bpp leaves every entry transparent black.
                if (bpp == 8) {
                    val i4 = i * 4
                    blue = buffer[i4].toInt() and 0xFF
                    green = buffer[i4 + 1].toInt() and 0xFF
                    red = buffer[i4 + 2].toInt() and 0xFF
                    // Parsed as (255 - signed byte) and 0xFF, which inverts the stored value: byte
                    // 0 gives alpha 255, byte 0xFF (-1) gives 256 and 0xFF = 0, and byte 0x80
                    // (-128) gives 127.
                    alpha = 255 - (buffer[i4 + 3]).toInt() and 0xFF
                } else if (bpp == 24) {
                    val i4 = i * 4
                    red = buffer[i4].toInt() and 0xFF
                    green = buffer[i4 + 1].toInt() and 0xFF
                    blue = buffer[i4 + 2].toInt() and 0xFF
                    alpha = 255 - (buffer[i4 + 3]).toInt() and 0xFF
                }
                palette[i] = Color.argb(alpha, red, green, blue)
            }
        }

        // Multiplies as Long so that, for example, 50000 x 50000 = 2.5e9 is caught and rejected
        // instead of overflowing Int.
        if (bitmapWidth <= 0 || bitmapHeight <= 0
            || bitmapWidth.toLong() * bitmapHeight.toLong() > Int.MAX_VALUE
        ) {
            throw MapException(
                "Invalid bitmap size, width: $bitmapWidth, height: $bitmapHeight"
            )
        }
        pixels = IntArray(bitmapWidth * bitmapHeight)

        // number of stored zoom tables
        val zoomCount = reader.readInt()
        // More than 100 zoom tables is treated as a format problem.
        if (zoomCount > 100) {
            throw MapException(ResourceUtils.getString(R.string.map_format_problem))
        }
        zoomLevels2.clear()

        // read zoom table informations
        for (i in 0 until zoomCount) {
            // Only the index offset is known at this point; offsetX, offsetY and columns are
            // filled in by the pass below.
            val m = TileReader(this)
            m.indexOffset = reader.readLong()
            zoomLevels2.add(m)
        }

        // check if all values are in acceptable intervals
        if (mapDataOffset <= 0 || mapDataOffset > this.file.length() || zoomLevels2.isEmpty()) {
            throw MapException(
                "Invalid data, mapDataOffset: $mapDataOffset, zoomLevels: ${zoomLevels2.size}"
            )
        }

        // read all map (sub)images informations
        zoomLevels2.forEach {
            // Each zoom's 16-byte index header is read at its own offset, outside the 5000-byte
            // header window.
            it.file.readBytes(16, it.indexOffset).let { data ->
                val readerr = ByteArrayReader(data)
                readerr.byteOrder = ByteOrder2.LITTLE_ENDIAN
                it.offsetX = readerr.readInt()
                // Negated to match yScaleFactor.
                it.offsetY = -(readerr.readInt())
                it.columns = readerr.readInt()
                readerr.readInt() // Not sure what this is for.
            }
        }

        // read & parse meta data (at least projection for later use)
        val nextSize = readerAt(this, mapDataOffset + 4, 4).readInt()
        // Rejects a negative length or text that would run past the end of the file.
        if (nextSize < 0 || mapDataOffset + 8 + nextSize.toLong() > this.file.length()) {
            throw MapException(
                "Invalid data, metadata size: $nextSize, mapDataOffset: $mapDataOffset"
            )
        }
        val metaBytes = readBytes(nextSize, mapDataOffset + 8)
        val metaData = String(metaBytes)
        val metaReader = BufferedReader(StringReader(metaData))
        val calPoints = ArrayList<CalibrationPoint>()
        // Defaults to 1, so calibration coordinates are transformed unless the metadata gives
        // another value.
        var coordinates = 1
        var projInfo: List<String>? = null
        var datumInfo: String? = null
        var loadingCalibrations = false

        while (true) {
            val line = metaReader.readLine() ?: break
            // Lowercased after trimming spaces and control characters, so keys match in any case,
            // and every later value, such as "utm", is lowercase too.
            val data = line.trim { it <= ' ' }.lowercase()
            if (data.startsWith("version") || data.startsWith("vercompegps")) {
                // ignored
            } else if (data.startsWith("projection")) {
                // Skips the 10-letter key and one separator character, then splits the rest at
                // commas; the first field selects the projection branch below.
                projInfo = data.substring(11).splitTrimmed(',')
            } else if (data.startsWith("coordinates")) {
                // A value that cannot be parsed becomes 0, which skips the coordinate transform.
                coordinates = LooseValueParser.parseIntOr(0, data.substring(12))
            } else if (data.startsWith("datum")) {
                datumInfo = data.substring(6)
            } else if (data.startsWith("bitmap")) {
                // nothing to do here for RMAP
            } else if (data.startsWith("bitsperpixel")) {
                // nothing to do here for RMAP
            } else if (data.startsWith("bitmapwidth")) {
                // nothing to do here for RMAP
            } else if (data.startsWith("bitmapheight")) {
                // nothing to do here for RMAP
            } else if (data.startsWith("<calibration>")) {
                // A second calibration block replaces the points gathered so far; a warning is
                // logged when points were already loaded.
                if (calPoints.size > 0) {
                    val category = LogCategories.mapTiles
                    if (category.minLevel.priority <= 5) {
                        (Logger.logger ?: LoggerDefault).w(
                            Logger.createTag(category, null),
                            "  line with calibrations, but points are already loaded",
                            null
                        )
                    }
                }
                calPoints.clear()
                loadingCalibrations = true
            } else if (data.startsWith("</calibration>")) {
                loadingCalibrations = false
            } else if (loadingCalibrations) {
                // Reads the text after '=': fields 0 and 1 are the pixel position and fields 3 and
                // 4 are map coordinates, while field 2 is not read. A line with fewer than five
                // fields throws out of readZooms, and points whose map coordinates are both zero
                // are dropped.
                if (data.startsWith("p") && data.length > 2) {
                    val info = data.substring(data.indexOf("=") + 1).splitTrimmed(',')
                    val pixelX = LooseValueParser.parseFloatOrZero(info[0])
                    val pixelY = LooseValueParser.parseFloatOrZero(info[1])
                    val mapX = LooseValueParser.parseDoubleOrZero(info[3])
                    val mapY = LooseValueParser.parseDoubleOrZero(info[4])
                    if (mapX != 0.0 || mapY != 0.0) {
                        calPoints.add(CalibrationPoint(pixelX.toDouble(), pixelY.toDouble(), mapX, mapY))
                    }
                } else if (data.startsWith("m")) {
                    // ignore for now
                }
            }
        }
        ConvertUtils.closeQuietly(metaReader)

        // create real projection instance
        if (projInfo == null || projInfo!!.isEmpty() || datumInfo == null || calPoints.size == 0) {
            throw IOException(
                "Invalid data, projs: $projInfo, datum: $datumInfo, calPoints: ${calPoints.size}"
            )
        }
        // The datum parameter string is reused by several of the branches below.
        val datum = ProjStrings.datumParams(datumInfo!!)
        var proj: String? = null
        // A first field that is not numeric, such as "automatic", parses to 0, so branch 0 then
        // tells the cases apart by name.
        when (LooseValueParser.parseIntOr(0, projInfo!![0])) {
            0 -> if (projInfo!![0].equals(
                    "automatic",
                    ignoreCase = true
                ) || projInfo!![0].equals("lat/long", ignoreCase = true)
            ) proj = ProjStrings.longlatProj()
            else if (projInfo!!.size >= 3 && projInfo!![1].equals(
                    "UTM",
                    ignoreCase = true
                )
            ) {
                // A fourth field equal to "s" selects the southern hemisphere.
                val south = projInfo!!.size >= 4 && projInfo!![3].equals(
                    "s",
                    ignoreCase = true
                )
                // UTM strings always use WGS84, whatever the file's datum.
                proj = ProjStrings.utmProj(
                    "+datum=WGS84",
                    LooseValueParser.parseIntOr(0, projInfo!![2]),
                    south
                )
            }

            1 -> proj = "+proj=longlat $datum"
            2 -> proj = "+proj=merc +lon_0=0 +k=1 +x_0=0 +y_0=0 +ellps=WGS84 +datum=WGS84 +units=m +no_defs"

            3 -> {
                // Reads fields 2 to 6, passing 6, 5 and 4 in reverse order, so this branch needs
                // at least seven fields.
                if (projInfo!![1].equals(
                        "Transversal Mercator",
                        ignoreCase = true
                    )
                ) {
                    proj = ProjStrings.transverseMercatorProj(
                        LooseValueParser.parseDoubleOrZero(projInfo!![2]),
                        LooseValueParser.parseDoubleOrZero(projInfo!![3]),
                        LooseValueParser.parseDoubleOrZero(projInfo!![6]),
                        LooseValueParser.parseDoubleOrZero(projInfo!![5]),
                        LooseValueParser.parseDoubleOrZero(projInfo!![4]),
                        datum
                    )
                } else if (projInfo!![1].equals(
                        "UTM",
                        ignoreCase = true
                    )
                ) {
                    proj = ProjStrings.utmProj(
                        "+datum=WGS84",
                        LooseValueParser.parseIntOr(0, projInfo!![2]),
                        false
                    )
                }
            }

            4 -> {
                // With fewer than eight fields proj stays null, and the map is rejected as an
                // unknown projection.
                if (projInfo!!.size >= 8) {
                    proj = "+proj=lcc +lat_1=" + projInfo!![2] // lat1
                    proj += " +lat_2=" + projInfo!![3] // lat2
                    proj += " +lat_0=" + projInfo!![4] // refLat
                    proj += " +lon_0=" + projInfo!![5] // refLon
                    proj += " +x_0=" + projInfo!![6] // refX
                    proj += " +y_0=" + projInfo!![7] // refY
                    proj += " " + datum
                    proj += " +units=m +no_defs"
                }
            }

            6 -> {
                // If the registry has no entry for the code, proj stays null and loading fails
                // below.
                val crs = CrsRegistry.getCrsMetadata(27700)
                if (crs != null) proj = crs.crsIdentifier
            }

            8 -> {
                val crs = CrsRegistry.getCrsMetadata(27571)
                if (crs != null) proj = crs.crsIdentifier
            }

            9 -> {
                val crs = CrsRegistry.getCrsMetadata(27572)
                if (crs != null) proj = crs.crsIdentifier
            }

            12 -> {
                proj = "+proj=lcc +lat_1=46.8 +lat_0=46.8 +lon_0=0 +k_0=0.99987742 +x_0=600000 +y_0=2200000 +a=6378249.2 +b=6356515 +pm=paris +units=m +no_defs"
            }

            14 -> proj = ProjStrings.swissProj(datum)
            30 -> proj = "+proj=merc +lon_0=0 +k=1 +x_0=0 +y_0=0 +ellps=WGS84 +datum=WGS84 +units=m +no_defs"
            184 -> proj =
                "+proj=tmerc +lat_0=0 +lon_0=15.80827777777778 +k=1 +x_0=1500000 +y_0=0 " + datum + " +units=m +no_defs"
        }

        // create real projection instance
        if (proj == null) {
            throw MapException("Unknown projection: $projInfo")
        }
        // Converts the calibration map coordinates in calPoints using the datum and the chosen
        // projection, before they are copied into each zoom.
        if (coordinates == 1) {
            AppUtils.transformCoordinates(datum, proj!!, calPoints)
        }

        // create map config for each zoom
        for (zoom in zoomLevels2.indices) {
            val tile = zoomLevels2[zoom]
            val mc = MapConfig()
            mc.projection = proj!!
            mc.xMax = tile.offsetX.toLong()
            mc.yMax = tile.offsetY.toLong()
            mc.resolutionX = bitmapWidth.toFloat()
            mc.resolutionY = bitmapHeight.toFloat()
            mc.zoomLevel = zoom

            // add calibration points, scaled to this zoom level
            calPoints.forEach { calPoint ->
                var calibrationPoint = CalibrationPoint(
                    calPoint.x, calPoint.y, calPoint.mapX, calPoint.mapY
                )
                // Scales pixel positions by the ratio of this zoom's size to the header scale:
                // with scaleFactor 1000 and offsetX 500 the ratio is 0.5, so pixel x 200 becomes
                // 100.
                val x = tile.offsetX * 1f / scaleFactor
                val y = tile.offsetY * 1f / yScaleFactor
                calibrationPoint.x = calibrationPoint.x * x
                calibrationPoint.y = calibrationPoint.y * y
                mc.calibrationPoints.add(calibrationPoint)
            }

            // create map config object
            if (mc.confirmLoad2()) {
                val ml = MapLayer(mc)
                ml.bounds = mc.getBoundsPolygon()
                layers.add(ml)
            } else {
                ThrowHelpers.ioFailure(
                    ("Invalid map config for: "
                            + "proj: " + proj + ", "
                            + "tile: " + bitmapWidth + ", " + bitmapHeight + ", "
                            + "map: " + scaleFactor + ", " + yScaleFactor + ", "
                            + "calPoints: " + calPoints.size)
                )
                break
            }
        }
    }

    /**
     * Always reports false.
     */
    override val isInitialized: Boolean
        get() = false

    override fun getSourceType(): Int
        = R.drawable.ic_custom_map_rmap

    /**
     * The binary form is not read here; the body is empty.
     */
    override fun readZoomsBinary(
        layers: ArrayList<MapLayer>,
        reader: ByteArrayReader
    ) {
    }

    /**
     * request.zoom indexes zoomLevels2 directly. Any exception, including an out-of-range zoom, is
     * logged and answered with a placeholder tile for the request hash.
     */
    override fun loadTile2(request: TileRequest): TileContent {
        try {
            return zoomLevels2[request.zoom].readTile(request)
        } catch (ex: Exception) {
            val category = LogCategories.mapTiles
            if (category.minLevel.priority <= 6) {
                (Logger.logger ?: LoggerDefault).e(
                    Logger.createTag(category, null),
                    "loadRequestPrivate($request)",
                    ex
                )
            }
            return createPlaceholderRequest(request.hash)
        }
    }


    /**
     * The handle is closed only if readZooms opened it. Closing under the same lock as readBytes
     * keeps it from closing in the middle of a seek-and-read.
     */
    override fun reset() {
        if (this::mapFile.isInitialized) {
            synchronized(mapFile) {
                ConvertUtils.closeQuietly(mapFile)
            }
        }
    }

    /**
     * Read bytes from file
     *
     * @param count how many bytes to read
     * @param offset offset of data in file
     * @return loaded data
     */
    fun readBytes(count: Int, offset: Long): ByteArray {
        // Keeps seek and read together under the lock, so concurrent tile reads cannot move the
        // file position between them.
        synchronized(mapFile) {
            val data = ByteArray(count)
            mapFile.seek(offset)
            mapFile.read(data)
            return data
        }
    }

    companion object {

        /**
         * Read bytes from the map file into a little-endian reader
         */
        @JvmStatic // TileReader reads the tile index through it
        fun readerAt(map: RmapMapFile, offset: Long, count: Int): ByteArrayReader {
            // For example, readerAt(this, mapDataOffset + 4, 4) yields a reader whose readInt
            // returns the metadata length.
            val data = map.readBytes(count, offset)
            val reader = ByteArrayReader(data)
            reader.byteOrder = ByteOrder2.LITTLE_ENDIAN
            return reader
        }

    }

}
