package app.map.codec

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteReadOnlyDatabaseException
import app.context.DisplayUtils
import app.context.ResourceUtils
import parsing.ParseUtils as Converter
import parser.JsonParser
import app.database.DatabaseHelper
import app.database.FileDatabaseHelper
import app.directory.DirectoryUtils
import app.dispatch2.FileMap
import app.dispatch2.LoadMode
import app.dispatch2.MapLayer
import app.dispatch2.MapUtils
import app.errors.CodedException
import app.map.codec.OfflineMapNames as FileUtils
import app.map.codec.OfflineMapVersion as MapFileVersion
import geometry.GeometryUtils
import app.geometry.io.SettingsItemLambda
import app.graphics.BitmapUtils
import app.jobs.MapManager
import app.binary.ByteArrayReader
import app.binary.ByteArrayWriter
import app.json.model.JsonMap
import app.loader.BaseMapRenderer
import app.loader.LoadState
import app.loader.PrimaryMapLoader
import app.loader.TileMode
import app.loader.UnitedMapLoader
import app.locus.background.AppLanguage
import app.locus.core.AppHelpers
import app.map.action.MapContent
import app.map.io.ContainerToWkb
import app.map.layers.OnlineManager
import app.map.style.StyleConfig
import app.maptiles.TileBitmaps
import math.MathUtils
import app.render.TileResults
import app.connectivity.StringUtils
import map.tile.TileContent
import map.tile.TileRequest
import app.io.closeQuietly
import app.util3.tableExists
import app.vector.core.VectorTile
import mapfile.MapFileInfo as VectorMapInfo
import app.vector.reader.VectorMapFile
import app.vector.renderer.RendererJob
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import com.dradenia.locus.settings.Prefs
import kotlinx.coroutines.runBlocking
import weltatra.android.locus.R
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * Offline vector map stored in a single file. It may be extended by a database file with
 * address and POI data.
 */
class OfflineSqliteMap @Throws(IOException::class) constructor(f: File) :
    FileMap(101606, f, LoadMode.ALWAYS_LAZY) {

    /**
     * Specify if map is in the official map format.
     */
    private var officialFormat = false

    /**
     * Folder preference of the vector maps; setting it takes the map's group names from the
     * folder ([setNamesFromDirectory]), as the other file maps do.
     */
    private var directory: com.dradenia.locus.settings.values.PrefSetDirectory? = null
        set(value) {
            field = value
            if (value != null) {
                setNamesFromDirectory(value)
            }
        }

    /** Online layer whose zoom steps and configs this map uses: [descriptionText]. */
    private var onlineLayer: app.map.layers.OnlineMapLayer
        get() = descriptionText
        set(value) {
            descriptionText = value
        }

    /** Sets the map's [description], here the comment of the map file's header. */
    private fun updateDescription(text: String) {
        description = text
    }

    /**
     * File with second database (only if available).
     */
    var databaseFile: File? = null

    /**
     * Version of address database. Zero means that database does not exists.
     */
    var addressDbVersion = 0

    /**
     * Version of POI database. Zero means that database does not exists.
     */
    var poiDbVersion = 0

    /**
     * Timestamp of OSM date of map, if known.
     */
    private var osmDate: Long = 0L

    /**
     * Instance of map loader. Ensures loaded data from file.
     */
    internal var mapLoader: BaseMapRenderer? = null

    /**
     * Format type of this file.
     */
    private val formatType by lazy {
        // Reads the file header on first use only.
        MapFileVersion.fromFile(f)
    }

    /**
     * Current tile rendering mode for [PrimaryMapLoader].
     */
    private var primaryRenderMode: TileMode =
        if (ResourceUtils.getBooleanRes(R.bool.param_map_mf4_text_rotation, true)) {
            // The resource defaults to true, which selects PRIMARY.
            TileMode.PRIMARY
        } else {
            TileMode.UNITED
        }

    /**
     * Get size of map file together with size of its database file.
     *
     * @return size of all files in bytes
     */
    override fun getFileSize(): Long {
        // A missing database file counts as 0 bytes.
        return file.length() + (databaseFile?.length() ?: 0L)
    }

    /**
     * Restore information about map from previously stored data.
     */
    @Throws(CodedException::class)
    override fun readZoomsBinary(data: ArrayList<MapLayer>, dis: ByteArrayReader) {
        // read specific map part
        val address = dis.readBoolean()
        directory = Prefs.getDirectoryY()
        // This flag was written as a 1/0 byte by _readZooms.
        officialFormat = address
        onlineLayer = OnlineManager.INSTANCE.getMap(1)
        // The remaining fields must be read in exactly the order and widths that _readZooms writes
        // them: two ints, a long, two strings, a length-prefixed coverage blob and then a flag.
        addressDbVersion = dis.readInt()
        poiDbVersion = dis.readInt()
        osmDate = dis.readLong()
        title = dis.readString()
        description = dis.readString()
        coverage = SettingsItemLambda().read(dis.readBytes(dis.readInt()))
        // The four strings that follow are present only when a database was opened successfully.
        if (dis.readBoolean()) {
            databaseFile = File(dis.readString())
            group = FileUtils.dirPrefix(dis.readString())
            subtitle = dis.readString()
            parentGroup = FileUtils.dirPrefix(dis.readString())
        }

        // read information about zoom like URL, min, max zoom ....
        addMapConfigs(data)
    }

    /**
     * Read information about map directly from the map file and its database and store
     * them for later use. Following steps are done:
     * 1. read file info
     * 2. discover if there is additional database and if it contains information about
     * address or POI. This may not be in case broken database.
     * 3. initialize map configs
     * 4. write all information into the output
     */
    @Throws(IOException::class)
    override fun readZooms(data: ArrayList<MapLayer>, bw: ByteArrayWriter) {
        // read basic information from map file
        val fi = fileInfo!!

        // set basic values
        val bounds = fi.boundingBox
        coverage = GeometryUtils.createRectangle(
            bounds.minLongitude, bounds.minLatitude, bounds.maxLongitude, bounds.maxLatitude
        )
        updateDescription(fi.comment ?: description)

        // check if map is in the official map format
        var officialFormat = false
        val comment = fi.comment
        // The map counts as official only if file version is at least 3, mapDate is not earlier
        // than the fixed threshold, and the lowercased, trimmed comment contains all four markers.
        if (fi.fileVersion >= 3 && comment != null) {
            officialFormat = comment.lowercase(Locale.ROOT).trim().let {
                fi.mapDate >= 1351724400000L &&
                        it.contains("locus", false) &&
                        it.contains("www.vendorsite.example", false) &&
                        it.contains("srtm.usgs.gov", false) &&
                        it.contains("www.viewfinderpanoramas.org", false)
            }
        }
        // world.osm.map is always treated as official.
        if (!officialFormat && file.name == "world.osm.map") {
            officialFormat = true
        }

        this.directory = Prefs.getDirectoryY()
        this.officialFormat = officialFormat
        this.onlineLayer = OnlineManager.INSTANCE.getMap(1)

        // reset database versions
        addressDbVersion = 0
        // Versions and OSM date start at zero, so a missing or failing database stores "not
        // available".
        poiDbVersion = 0
        osmDate = 0L

        // for official map, use name of country as title
        if (officialFormat) {
            // The calling thread blocks until the lookup finishes. The title changes only when a
            // country is found.
            runBlocking {
                CountryLookup.find(this@OfflineSqliteMap)
            }?.let { country ->
                this.title = country.name
            }
        }

        // try to initialize database
        val dbV2File = AppHelpers.getDatabaseFile(file)
        if (FileUtils.isValidFile(dbV2File)) {
            var sqliteDb: SQLiteDatabase? = null
            try {
                sqliteDb = try {
                    FileDatabaseHelper(0, dbV2File!!).openDatabase()
                } catch (e: SQLiteReadOnlyDatabaseException) {
                    // Only a read-only error whose message contains 776 is retried in the second
                    // helper mode. Any other error goes to the outer catch.
                    if (e.message?.contains("776") != true) {
                        throw e
                    }
                    // open database again in second mode
                    val helper: DatabaseHelper = FileDatabaseHelper(1, dbV2File!!)
                    synchronized(helper) {
                        helper.getDatabase(true)
                    }
                }
                // Metadata runs first and may set the versions. The table checks then zero the
                // address version or lift the POI version to at least 1, depending on which tables
                // actually exist.
                readMetaData(sqliteDb!!)
                checkAddressTables(sqliteDb)
                checkPoiTables(sqliteDb)
                // The database file is kept only after all reads succeed; on any failure it is
                // cleared, so the flag written below reflects that.
                databaseFile = dbV2File
            } catch (e: Exception) {
                val category = LogCategory.CORE
                if (category.level.priority <= 6) {
                    (Logger.current ?: LoggerDefault)
                        .e(Logger.tag(category, null), "initializeDatabase(), file: $dbV2File", e)
                }
                databaseFile = null
            } finally {
                // The database is closed on success and on failure.
                sqliteDb?.closeQuietly()
            }
        }

        // initialize map configs
        addMapConfigs(data)

        // save additional information about map
        bw.write(if (this.officialFormat) 1 else 0)
        bw.writeInt(addressDbVersion)
        bw.writeInt(poiDbVersion)
        bw.writeLong(osmDate)
        bw.writeString(title)
        bw.writeString(description)
        // Coverage is stored as WKB prefixed by its byte length.
        val coverageB = ContainerToWkb(9).toBytes(coverage)
        bw.writeInt(coverageB.size)
        bw.write(coverageB)
        if (databaseFile != null) {
            bw.write(1)
            bw.writeString(databaseFile!!.canonicalPath)
            bw.writeString(group)
            bw.writeString(subtitle)
            bw.writeString(parentGroup)
        } else {
            bw.write(0)
        }
    }

    /**
     * Check if in given array of sources we have source which is matching our db.
     *
     * @param sources source list
     * @return `true` if source has been found
     */
    fun hasMatchingSource(sources: List<MapSourceInfo>): Boolean {
        var ret = false
        for (i in sources) {
            // With no loader, or a loader not in VALID state, the result is false. An empty list
            // also gives false.
            val mapLoader = mapLoader?.takeIf { isRenderReady } ?: return false

            // check if is not already added
            val mapSourceFile = File(i.filePath)
            val currentLoader = this.mapLoader
            // Files already loaded by the renderer are skipped.
            if (currentLoader != null && currentLoader.mapFiles.contains(mapSourceFile)) {
                continue
            }

            // open given source map
            val baseMap = MapManager.openMap(File(i.filePath), false, true) ?: continue

            // add map into renderer
            if (baseMap is OfflineSqliteMap && mapLoader.addMapToRenderer2(baseMap)) {
                ret = true
                continue
            }
            // A map that was not added is reset so it does not keep its own loader.
            baseMap.reset()
        }
        return ret
    }

    /**
     * Checks tables datas
     *
     * @param database reference to database
     */
    private fun checkAddressTables(database: SQLiteDatabase) {
        val exists = database.tableExists("Cities") &&
                database.tableExists("Street_In_Cities") &&
                database.tableExists("Streets")
        // This only lowers the version. With all tables present, the metadata value stands, even
        // if it is 0.
        if (!exists) {
            addressDbVersion = 0
        }
    }

    /**
     * Checks tables datas
     *
     * @param database reference to database
     */
    private fun checkPoiTables(database: SQLiteDatabase) {
        val exists = (database.tableExists("FoldersRoot")
                && database.tableExists("FoldersSub")
                && database.tableExists("TagKeys")
                && database.tableExists("TagValues")
                && database.tableExists("Points")
                && database.tableExists("Points_Root_Sub")
                && database.tableExists("Points_Key_Value"))
        if (exists) {
            // POI tables without a metadata version are treated as version 1.
            if (poiDbVersion <= 0) {
                poiDbVersion = 1
            }
        } else {
            poiDbVersion = 0
        }
    }

    /**
     * Read info about map from the map file, or `null` if file can't be read.
     */
    private val fileInfo: VectorMapInfo?
        get() {
            return try {
                // The map file is opened on every access just to read its header.
                val mapFile = VectorMapFile(file, null)
                val info = mapFile.header.info
                mapFile.close()
                info
            } catch (e: Exception) {
                val category = LogCategory.CORE
                if (category.level.priority <= 6) {
                    (Logger.current ?: LoggerDefault)
                        .e(Logger.tag(category, null), "fileInfo, create", e)
                }
                null
            }
        }

    /**
     * Read the header info of the map file (shown on the map detail screen), or `null` if the
     * file can't be read.
     */
    fun readFileInfo(): VectorMapInfo? = fileInfo

    /**
     * Check if reader has been successfully loaded and is ready for render.
     *
     * @return `true` if map loader is in valid state
     */
    val isRenderReady: Boolean
        get() = mapLoader?.state == LoadState.VALID

    /**
     * Get source type of current map file.
     *
     * @return source type for current map file
     */
    val mapType: MapSourceType
        get() {
            // The official format takes precedence over the case-insensitive file-name suffix.
            if (officialFormat) {
                return MapSourceType.DRADENIA
            }

            if (file.name.endsWith("_oam.osm.map", true)) {
                return MapSourceType.OPEN_ANDRO_MAPS
            }
            return MapSourceType.UNKNOWN
        }

    /**
     * Initialize map configs with all matching zoom levels for given maps.
     *
     * @param data current map list
     */
    fun addMapConfigs(data: ArrayList<MapLayer>) {
        // initialize map configs
        for (i in onlineLayer.getZoomSteps()) {
            // base config
            val itemIn = onlineLayer.getConfigForZoom(i)

            // scaled config
            val scale = itemIn.scale
            // The config is scaled by MapUtils.scale but keeps its original scale value. One layer
            // is added per zoom step, all sharing this map's coverage.
            val config = itemIn.scaled(MapUtils.getRasterScale()).also { it.scale = scale }

            // create map layer
            val mapItemOut = MapLayer(config)
            mapItemOut.bounds = coverage
            data.add(mapItemOut)
        }
    }

    /**
     * Read metadata stored in given database.
     *
     * @param database reference to opened database
     */
    private fun readMetaData(database: SQLiteDatabase) {
        // check if "metaData" table exists
        if (!database.tableExists("MetaData")) {
            return
        }

        // initialize cursor for "metaData" table
        val cursor = database.rawQuery("SELECT id, value FROM MetaData", null)
        try {
        while (cursor.moveToNext()) {
            val id = cursor.getString(0)
            val value = cursor.getString(1)
            // Rows with a null id are ignored.
            id ?: continue
            when (id) {
                // description of current map ..
                "description" -> {
                    val jsonDescriptions = JsonParser.parse(value) as? json.JsonArray ?: continue
                    // An entry for the current language wins immediately. Otherwise the last "en"
                    // or "def" entry is used.
                    var localizedDescription = ""
                    for (i in 0 until jsonDescriptions.size) {
                        val jsonDescription = jsonDescriptions[i] as JsonMap
                        val descriptionLanguage = jsonDescription["description"].toString()
                        val descriptionValue = jsonDescription["lngCode"].toString()
                        if (descriptionValue == AppLanguage.currentLanguageCode()) {
                            localizedDescription = descriptionLanguage
                            break
                        } else if (descriptionValue == "en" ||
                            descriptionValue == "def"
                        ) {
                            localizedDescription = descriptionLanguage
                        }
                    }
                    // set description
                    if (StringUtils.isNotEmpty(localizedDescription)) {
                        description = localizedDescription
                    }
                }

                // current region id, parts separated by dots
                "regionid" -> {
                    // The value is split on dots with trailing empty parts dropped. For example,
                    // "a.eu.b.c" gives group from "EUR", subtitle "b" and parentGroup from "c". An
                    // unknown continent code gives dirPrefix of an empty string.
                    val ss = value.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (ss.size > 1) {
                        // continent
                        val continent = ss[1]
                        group = FileUtils.dirPrefix(
                            when (continent) {
                                "eu" -> "EUR"
                                "af" -> "AFR"
                                "as" -> "ASI"
                                "an" -> "ANT"
                                "am" -> "AME"
                                "oc" -> "OCE"
                                else -> ""
                            }
                        )
                    }
                    if (ss.size > 2) {
                        subtitle = ss[2]
                    }
                    if (ss.size >= 4) {
                        parentGroup = FileUtils.dirPrefix(ss[3])
                    }
                }

                // version of POI database file, specific for current map
                "versiondbpoi" -> {
                    poiDbVersion = Converter.parseInt(0, value)
                }

                // version of address database file, specific for current map
                "versiondbaddress" -> {
                    addressDbVersion = Converter.parseInt(0, value)
                }

                // timestamp of OSM data in current map file
                "osmdate" -> {
                    osmDate = Converter.toLong(value)
                }

                "area" -> {
                    // An area from the metadata replaces the bounding-box coverage taken from the
                    // header.
                    coverage = GeometryUtils.fromWkt(value)
                }
            }
        }
        } finally {
            cursor.closeQuietly()
        }
    }

    /**
     * Dispose all resources related to this object. Call this method when this map will not
     * be used anymore. Usually this is performed via application cache manager.
     */
    override fun reset() {
        // After this, tiles come back empty until prepare() is called again.
        mapLoader?.destroy()
        mapLoader = null
    }

    /**
     * Get value of the loaded render theme.
     *
     * @return value from render theme or 0 (zero) if map is not yet initialized
     */
    override val priority: Int get() {
        // Returns 0 while there is no loader or no theme.
        return mapLoader?.themeFuture?.get()?.mapBackground ?: 0
    }

    /**
     * Get icon of this map based on its format.
     *
     * @return drawable resource of the icon
     */
    override fun getSourceType(): Int {
        // Format ordinals 0 and 1 use fixed icons; later formats pick the icon by map type.
        return when (formatType.ordinal) {
            0 -> R.drawable.ic_lomaps_v3
            1 -> R.drawable.ic_custom_map_vec_v3
            else -> if (mapType == MapSourceType.DRADENIA) {
                R.drawable.ic_lomaps_v4
            } else {
                R.drawable.ic_custom_map_vec_v4
            }
        }
    }

    /**
     * Render requested tile.
     *
     * @param request definition of requested tile
     * @return requested tile
     */
    override fun loadTile2(request: TileRequest): TileContent {
        // Maps of the legacy format are never rendered; they always return the loading bitmap
        // marked as valid.
        if (formatType == MapFileVersion.LOMAP_LEGACY) {
            return TileContent(request.id).apply {
                image = TileBitmaps.loadingBitmap
                isValid = true
            }
        }
        // Without prepare() there is no loader and every tile comes back empty.
        val mapLoader = mapLoader ?: return TileResults.emptyTile(request.id)
        mapLoader.ensureLoaded()
        if (mapLoader.state != LoadState.VALID) {
            return TileContent(request.id).apply {
                image = TileBitmaps.invalidBitmap
                isValid = false
            }
        }

        // check if tile is inside of valid range
        val maxIndex = (1 shl MathUtils.clamp(request.zoom - 8, 0, 30)) - 1
        // Tile indices are checked against the grid for the map's own zoom, request.zoom - 8,
        // clamped to 0..30 so the shift cannot overflow an Int. For example, request zoom 10 gives
        // (1 shl 2) - 1 = 3, so only x and y in 0..3 are rendered and anything else falls through
        // to the out-of-range tile.
        val x = request.x
        if (x in 0..maxIndex) {
            val y = request.y
            if (y in 0..maxIndex) {
                // The vector tile uses the same shifted zoom as the range check.
                val tile = VectorTile((request.zoom - 8).toByte(), x, y, request.tileSize)
                val mapDataStore = mapLoader.renderer!!.mapDataStore
                val themeFuture = mapLoader.themeFuture
                val displayModel = BaseMapRenderer.displayModel
                val textScale = StyleConfig.textScale
                val params = request.mapContent.params
                val scale = params.scale
                // Text scale modes with ordinal 1 or 2 use the explicit text scale. Other modes
                // derive it from the map scale, e.g. scale 3 at density 2 gives 1.5.
                val textScaleFactor = when (params.textScaleMode.ordinal) {
                    1, 2 -> params.textScale
                    else -> scale / DisplayUtils.density
                }
                val job = RendererJob(tile, mapDataStore, themeFuture, displayModel,
                    textScale * textScaleFactor)

                // render tile
                val tileBitmap = synchronized(mapLoader.renderLock) {
                    displayModel.tileSize = request.tileSize
                    displayModel.refresh()
                    if (request.isActive()) {
                        mapLoader.lastMapContent = request.mapContent
                        mapLoader.renderer?.renderTile(job)
                    } else {
                        null
                    }
                }
                if (tileBitmap == null) {
                    return TileContent(request.id).apply {
                        image = TileBitmaps.noDataBitmap
                        isValid = true
                    }
                }
                val bitmap = tileBitmap.bitmap ?: return TileResults.emptyTile(request.id)

                // check if tile contains only background color of the theme
                var blank = false
                if (!BitmapUtils.isEmpty(bitmap)) {
                    var singleColor = Int.MIN_VALUE
                    var color = Int.MIN_VALUE
                    if (bitmap.width != 0 && bitmap.height != 0) {
                        val samples = LinkedHashSet<Int>()
                        samples.add(bitmap.getPixel(0, 0))
                        samples.add(bitmap.getPixel(bitmap.width - 1, 0))
                        samples.add(bitmap.getPixel(0, bitmap.height - 1))
                        samples.add(bitmap.getPixel(bitmap.width - 1, bitmap.height - 1))
                        samples.add(bitmap.getPixel(bitmap.width / 2, bitmap.height / 2))
                        // Five sample pixels with three or more distinct colours cannot be a
                        // single-colour tile, so the full pixel scan is skipped and color stays at
                        // the Int.MIN_VALUE marker. With fewer distinct samples, every pixel must
                        // equal the first one scanned.
                        if (samples.size >= 3) {
                            color = singleColor
                        } else if (BitmapUtils.checkAllPixels(bitmap) { pixel ->
                                if (singleColor == Int.MIN_VALUE) {
                                    singleColor = pixel
                                    true
                                } else {
                                    pixel == singleColor
                                }
                            }) {
                            color = singleColor
                        }
                    } else {
                        // A zero-sized bitmap keeps the marker colour.
                        color = singleColor
                    }
                    val background = mapLoader.themeFuture?.get()?.mapBackground ?: 0
                    // A tile is marked blank only when it is one solid colour equal to the theme
                    // background, or when BitmapUtils reports it empty. A missing theme is
                    // compared against 0.
                    if (color == background) {
                        blank = true
                    }
                } else {
                    blank = true
                }
                return TileContent(request.id).apply {
                    setImage(bitmap, true)
                    if (blank) {
                        isBlank = true
                    }
                }
            }
        }

        // tile out of range
        return TileContent(request.id).apply {
            // Tiles outside the map grid are valid and blank with no image, so they are not
            // treated as errors.
            image = null
            isValid = true
            isBlank = true
        }
    }

    public override fun prepare(aLayoutRPC: app.map3.MapLayer) {
        val params = aLayoutRPC.params
        // world.osm.map always uses the united loader. Other maps use the mode taken from the
        // resource flag.
        mapLoader = if (file.name == "world.osm.map") {
            UnitedMapLoader(this, TileMode.UNITED, params.scale)
        } else {
            PrimaryMapLoader(this, primaryRenderMode, params.scale)
        }
    }

    /**
     * Notify underlying client that file from this client should be removed.
     *
     * @return `true` if file has been successfully removed
     */
    override fun deleteMapFile(): Boolean {
        // remove database file if is available
        val databaseMapFile = AppHelpers.getDatabaseFile(file)
        if (databaseMapFile != null) {
            DirectoryUtils.deleteCache(databaseMapFile)
        }

        // remove cache file if is available
        val fileOld = file.absolutePath.replace(".osm.map", ".osm.poi", true)
        var cacheFileOld: File? = null
        if (fileOld.endsWith(".osm.poi", true)) {
            val tmpFile = File(fileOld)
            if (tmpFile.exists()) {
                cacheFileOld = tmpFile
            }
        }
        if (cacheFileOld != null) {
            DirectoryUtils.deleteCache(cacheFileOld)
        }

        // remove cache file if is available
        val fileNew = file.absolutePath.replace(".osm.map", ".poiv2.db", true)
        var cacheFileNew: File? = null
        if (fileNew.endsWith(".poiv2.db", true)) {
            val tmpFile = File(fileNew)
            if (tmpFile.exists()) {
                cacheFileNew = tmpFile
            }
        }
        if (cacheFileNew != null) {
            DirectoryUtils.deleteCache(cacheFileNew)
        }

        // remove main file
        return super.deleteMapFile()
    }

    /**
     * Decide if this map should be cached.
     *
     * @return `true` if caching is supported
     */
    override val isCacheEnabled: Boolean = false

    /**
     * Description of this map (UI). If the map file can't be read, empty text is returned.
     *
     * @return map description
     */
    override fun getDescriptionText(): CharSequence? {
        // An unreadable file gives empty text, not null.
        return fileInfo?.comment ?: ""
    }

    /**
     * Ensure that this map will be preloaded during application launch.
     *
     * @return `true` if this clients should be instantly loaded
     */
    override val isPreloadEnabled: Boolean = false

    /**
     * Tile rendering mode of the map's loader ([primaryRenderMode]). The loader takes it when it
     * is created, so a caller that changes it resets [renderer].
     */
    var tileMode: TileMode
        get() = primaryRenderMode
        set(value) {
            primaryRenderMode = value
        }

    /**
     * Loader that renders the map's tiles ([mapLoader]); null before the map is prepared.
     */
    internal val renderer: BaseMapRenderer?
        get() = mapLoader

    /**
     * True when the map's loader is ready to render ([isRenderReady]).
     */
    fun isPrepared(): Boolean = isRenderReady

    /**
     * Adds the maps of [maps] to this map's renderer ([hasMatchingSource]), so they are drawn
     * together with it.
     *
     * @return `true` if at least one map has been added
     */
    fun setAdditionalMaps(maps: List<MapSourceInfo>): Boolean = hasMatchingSource(maps)
}
