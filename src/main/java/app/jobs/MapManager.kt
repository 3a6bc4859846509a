package app.jobs

import app.dispatch2.FileMap
import app.map.codec.FolderMapSource
import app.map.codec.GemfMapSource
import app.map.codec.MapFileVersion
import app.map.codec.MbTilesMap
import app.map.codec.MbtilesMap
import app.map.codec.OruxMapsTileProvider
import app.map.codec.RmapMapFile
import app.map.codec.TarMapSource
import app.map.codec.OfflineSqliteMap
import app.map.codec.MapSourceType
import app.util3.loadFileList
import android.app.Activity
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import app.files2.FileUtils
import app.listing.ListItemParams
import java.util.Locale
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.logE
import locus.api.utils.DataWriterBigEndian
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import geometry.GeometryUtils
import locus.api.objects.extra.Location
import org.locationtech.jts.geom.Geometry
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream

/**
 * Registry of the personal (offline) maps: the directory holding its stored state and the list of
 * map sources loaded from it.
 */
object MapManager {

    /** Magic bytes at the start of every Mapsforge binary map file. */
    private const val MAPSFORGE_MAGIC = "mapsforge binary OSM"

    /** Magic bytes at the start of every SQLite 3 database file. */
    private const val SQLITE_MAGIC = "SQLite format 3\u0000"

    /** Map format codes, as each [FileMap] type passes it to its base class. */
    private const val TYPE_TAR = 100105
    private const val TYPE_SQLITEDB = 100207
    private const val TYPE_MBTILES = 100406
    private const val TYPE_GEMF = 100502
    private const val TYPE_RMAP = 100602
    private const val TYPE_ORUX = 100902
    private const val TYPE_FOLDER = 101202
    private const val TYPE_VECTOR = 101606

    /** Suffix of the OruxMaps map definition file; its tile database lies beside it. */
    private const val ORUX_SUFFIX = ".otrk2.xml"

    /** Directory levels below a map directory that [collectMapFiles] still looks into. */
    private const val MAX_SCAN_DEPTH = 5

    /** Marker at the start of the stored map list. */
    private const val STORE_MARKER = 100002

    /** Directory holding the stored state of the map registry (the cache directory). */
    @JvmField
    val storageDirProvider: Lazy<File> = lazy { SetupFactory(0).invoke() as File }

    /**
     * Stored map sources: the list saved in "_store_map_files.lb" of [storageDirProvider], read on
     * first use.
     */
    @JvmField
    val lazyInstance: Lazy<ArrayList<MapSourceInfo>> = lazy {
        @Suppress("UNCHECKED_CAST")
        SetupFactory(1).invoke() as ArrayList<MapSourceInfo>
    }

    /** Whether the map registry is being initialized right now. */
    @JvmField
    @Volatile
    var state: InitState = InitState.WAITING

    /** All known map sources (the live list, not a copy). */
    @JvmStatic
    fun getMapSources(): ArrayList<MapSourceInfo> = lazyInstance.value

    /**
     * Source of the map stored in [file], or null when no known source comes from it. Paths are
     * compared in their canonical form, the form the sources keep.
     */
    @JvmStatic
    fun findSourceInfo(file: File): MapSourceInfo? {
        val path = try {
            file.canonicalPath
        } catch (e: Exception) {
            file.absolutePath
        }
        return snapshotSources().firstOrNull { it.filePath == path || it.filePath == file.path }
    }

    /** Copy of the known map sources, taken while no reload changes them. */
    @JvmStatic
    fun snapshotSources(): ArrayList<MapSourceInfo> {
        val list = getMapSources()
        return synchronized(list) { ArrayList(list) }
    }

    /**
     * Maps of the official format (the maps the user got from the store: assigned or purchased),
     * told by the source type stored with each vector map ("loSource").
     */
    @JvmStatic
    fun getStoreSources(): ArrayList<MapSourceInfo> {
        val result = ArrayList<MapSourceInfo>()
        for (source in snapshotSources()) {
            if (source.getProperty("loSource") == MapSourceType.DRADENIA.name) {
                result.add(source)
            }
        }
        return result
    }

    /**
     * Sources with an address database ([withAddress]) or a POI database ([withPoi]), in the
     * stored order. A database is present when its version stored with the source is positive.
     */
    @JvmStatic
    fun getSourcesWithAddressOrPoi(withAddress: Boolean, withPoi: Boolean): ArrayList<MapSourceInfo> {
        val result = ArrayList<MapSourceInfo>()
        for (source in snapshotSources()) {
            val hasAddress = (source.getProperty("loAddressVer").toIntOrNull() ?: 0) > 0
            val hasPoi = (source.getProperty("loPoiVer").toIntOrNull() ?: 0) > 0
            if ((withAddress && hasAddress) || (withPoi && hasPoi)) {
                result.add(source)
            }
        }
        return result
    }

    /**
     * [sources] as list rows grouped by area, the way the map manager labels its folders:
     * "AREAPRIM - AREASEC" (areaSec only when areaReg is set, underscores as spaces, upper case).
     * Each area opens with a sub-header row carrying that label, followed by its maps in the given
     * order; the areas follow in the order they first appear, and maps without any area come
     * under no header. A map row carries its [MapSourceInfo] as payload and its title as title.
     */
    @JvmStatic
    fun groupMapsByArea(sources: List<MapSourceInfo>): ArrayList<ListItemParams> {
        val groups = LinkedHashMap<String, ArrayList<MapSourceInfo>>()
        for (source in sources) {
            groups.getOrPut(getAreaLabel(source)) { ArrayList() }.add(source)
        }
        val result = ArrayList<ListItemParams>()
        for ((label, maps) in groups) {
            if (label.isNotEmpty()) {
                // the reserved sub-header id (ListItemParams.isSubHeader)
                result.add(ListItemParams(Long.MIN_VALUE + 1).apply { title = label })
            }
            for (source in maps) {
                result.add(ListItemParams(result.size.toLong()).apply {
                    title = source.title
                    payload = source
                })
            }
        }
        return result
    }

    /** Area label of [source] as [groupMapsByArea] shows it; empty when the map names no area. */
    @JvmStatic
    fun getAreaLabel(source: MapSourceInfo): String {
        val sb = StringBuilder()
        val prim = source.getProperty("areaPrim")
        if (prim.isNotBlank()) {
            sb.append(prim)
        }
        if (source.getProperty("areaReg").isNotBlank()) {
            val sec = source.getProperty("areaSec")
            if (sec.isNotBlank()) {
                if (sb.isNotEmpty()) {
                    sb.append(" - ")
                }
                sb.append(sec.replace("_", " "))
            }
        }
        return sb.toString().uppercase(Locale.getDefault())
    }

    /**
     * Those of [sources] whose coverage intersects [area] and that have a layer with a scale in
     * [scaleRange] (files that no longer exist are left out), sorted as [MapSourceFinder] sorts.
     */
    @JvmStatic
    fun filterMapsForArea(
        area: Geometry,
        sources: List<MapSourceInfo>,
        scaleRange: Pair<Double, Double>
    ): ArrayList<MapSourceInfo> {
        val finder = MapSourceFinder { any ->
            val f = any as MapSourceFinder
            f.sources.clear()
            f.sources.addAll(sources)
            f.setSearchArea(area, SearchMode.COVERAGE)
            f.scaleRange = scaleRange
            Unit
        }
        @Suppress("UNCHECKED_CAST")
        return finder.find2() as ArrayList<MapSourceInfo>
    }

    /**
     * Directories the maps are kept in: the personal maps folder, the vector maps folder and the
     * extra map folders the user added ("KEY_S_MISC_DIRS_MAPS"), each once.
     */
    @JvmStatic
    fun getMapDirectories(): ArrayList<File> {
        val result = ArrayList<File>()
        for (pref in arrayOf(Prefs.getDirectoryX(), Prefs.getDirectoryY())) {
            val path = pref.directory2.getPath2()
            if (!path.isNullOrEmpty()) {
                result.add(File(path))
            }
        }
        for (dir in loadFileList("KEY_S_MISC_DIRS_MAPS")) {
            if (result.none { it.absolutePath == dir.absolutePath }) {
                result.add(dir)
            }
        }
        return result
    }

    /** True when [dir] can hold maps: an existing, readable directory. */
    @JvmStatic
    fun isMapDirectoryValid2(dir: File): Boolean {
        return dir.exists() && dir.isDirectory && dir.canRead()
    }

    /**
     * Known maps whose coverage intersects [area] (files that no longer exist are left out), with
     * the default filters and order of [MapSourceFinder] (distance, usage, scale).
     */
    @JvmStatic
    fun getMapsForArea2(area: Geometry): ArrayList<MapSourceInfo> {
        val finder = MapSourceFinder { any ->
            (any as MapSourceFinder).setSearchArea(area, SearchMode.COVERAGE)
            Unit
        }
        @Suppress("UNCHECKED_CAST")
        return finder.find2() as ArrayList<MapSourceInfo>
    }

    /** Known maps that cover [location]; see [getMapsForArea2]. */
    @JvmStatic
    fun getMapsForArea2(location: Location): ArrayList<MapSourceInfo> {
        return getMapsForArea2(GeometryUtils.toGeometry2(location))
    }

    /**
     * Version of the Mapsforge map [file] read from its header (magic, header size, file version),
     * or null when the file is not a Mapsforge map or cannot be read.
     */
    @JvmStatic
    fun getMapsForgeVersion(file: File): MapFileVersion? {
        return try {
            DataInputStream(FileInputStream(file).buffered()).use { input ->
                val magic = ByteArray(MAPSFORGE_MAGIC.length)
                input.readFully(magic)
                if (String(magic, Charsets.US_ASCII) != MAPSFORGE_MAGIC) {
                    return null
                }
                // header size, then the file version
                input.readInt()
                when (input.readInt()) {
                    3 -> MapFileVersion.V3
                    4 -> MapFileVersion.V4
                    5 -> MapFileVersion.V5
                    else -> null
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The offline vector map stored at [path] (the map the offline address search used last),
     * opened and initialized, so its address database can be searched; null for an empty path, a
     * missing file or a file that can't be opened as such a map.
     */
    @JvmStatic
    fun getLastAddressDb(path: String?): FileMap? {
        if (path.isNullOrEmpty()) {
            return null
        }
        val file = File(path)
        if (!file.isFile) {
            return null
        }
        return try {
            OfflineSqliteMap(file).also { it.initialize2() }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Format code of the map stored in [file] (a file, or a folder for OruxMaps and tile-folder
     * maps), the code of the [FileMap] type that reads it; -1 when it holds no map this app
     * reads. The type comes from the file name; with [checkContent] the file's header must also
     * match (SQLite databases, Mapsforge maps).
     */
    @JvmStatic
    fun detectMapType(file: File, checkContent: Boolean): Int {
        if (file.isDirectory) {
            if (findOruxDefinition(file) != null) {
                return TYPE_ORUX
            }
            // tile folders are laid out as zoom/x/y, the zoom folders named by numbers
            val hasZoomFolders = file.listFiles()?.any { child ->
                child.isDirectory && child.name.isNotEmpty() && child.name.all { it.isDigit() }
            } ?: false
            return if (hasZoomFolders) TYPE_FOLDER else -1
        }
        if (!file.isFile) {
            return -1
        }
        val name = file.name.lowercase()
        return when {
            name.endsWith(".tar") -> TYPE_TAR
            name.endsWith(".sqlitedb") ->
                if (!checkContent || hasHeader(file, SQLITE_MAGIC)) TYPE_SQLITEDB else -1
            name.endsWith(".mbtiles") ->
                if (!checkContent || hasHeader(file, SQLITE_MAGIC)) TYPE_MBTILES else -1
            name.endsWith(".gemf") -> TYPE_GEMF
            name.endsWith(".rmap") -> TYPE_RMAP
            name.endsWith(ORUX_SUFFIX) -> TYPE_ORUX
            name.endsWith(".map") ->
                if (!checkContent || getMapsForgeVersion(file) != null) TYPE_VECTOR else -1
            else -> -1
        }
    }

    /**
     * The map stored in [file] (see [detectMapType]), created by the [FileMap] type of its format
     * and, with [initialize], initialized (its zoom levels read); null when the file holds no
     * readable map or the map can't be opened.
     */
    @JvmStatic
    fun parseMap2(file: File, checkContent: Boolean, initialize: Boolean): FileMap? {
        val type = detectMapType(file, checkContent)
        if (type == -1) {
            return null
        }
        return try {
            val map: FileMap = when (type) {
                TYPE_TAR -> TarMapSource(file)
                TYPE_SQLITEDB -> MbTilesMap(file)
                TYPE_MBTILES -> MbtilesMap(file)
                TYPE_GEMF -> GemfMapSource(file)
                TYPE_RMAP -> RmapMapFile(file)
                TYPE_ORUX -> OruxMapsTileProvider(
                    if (file.isDirectory) findOruxDefinition(file) ?: return null else file
                )
                TYPE_FOLDER -> FolderMapSource(file)
                else -> OfflineSqliteMap(file)
            }
            if (initialize) {
                map.initialize2()
            }
            map
        } catch (e: Exception) {
            // shown after the scan by AppUtils.showProblemsAndDestroy2 (ProgressCallback.onLoaded)
            app.common.MapLoadProblems.add(file, e)
            null
        }
    }

    /** The map stored at [path], initialized; null for an empty path or no readable map. */
    @JvmStatic
    fun parseMapPath(path: String?): FileMap? {
        if (path.isNullOrEmpty()) {
            return null
        }
        return parseMap2(File(path), false, true)
    }

    /**
     * The map in [file] with its content checked and its zoom levels read ([parseMap2]), as
     * MultiFileMap reads each of its parts; null when the file holds no readable map.
     */
    @JvmStatic
    fun parseAndValidateMap(file: File): FileMap? = parseMap2(file, true, true)

    /** [getMapsForgeVersion] under the name MapVersionProvider calls. */
    @JvmStatic
    fun getMapsForgeVersion2(file: File): MapFileVersion? = getMapsForgeVersion(file)

    /**
     * Adds to [out] the map files found in [dir] and, below it, in its sub-directories: every
     * file (or OruxMaps / tile folder) that [detectMapType] knows, told by name only. [depth] is
     * the level of [dir] below the directory the scan started in (0 there); the scan goes at most
     * [MAX_SCAN_DEPTH] levels deep, and a folder that is a map itself is not entered.
     */
    @JvmStatic
    fun collectMapFiles(depth: Int, dir: File, out: ArrayList<File>) {
        val children = dir.listFiles() ?: return
        for (child in children.sortedBy { it.name.lowercase() }) {
            if (child.name.startsWith(".")) {
                continue
            }
            if (detectMapType(child, false) != -1) {
                out.add(child)
            } else if (child.isDirectory && depth < MAX_SCAN_DEPTH) {
                collectMapFiles(depth + 1, child, out)
            }
        }
    }

    /**
     * Scans the map directories again and rebuilds the list of known map sources: the maps in
     * [getMapDirectories] (with [checkContent], a file's header must match its type too) are
     * opened and described, sources of files that are gone are dropped, and the new list is stored
     * in "_store_map_files.lb" of [storageDirProvider]. [callback] hears of each map, each removed
     * file, the progress in percent and the final list; [onDone] gets the number of maps.
     * With an [activity], the scan runs on its own thread and [onDone] runs on the activity's UI
     * thread; without one, the scan runs on the calling thread. A reload that starts while
     * another one runs is dropped.
     */
    @JvmStatic
    @JvmOverloads
    fun reloadMaps(
        activity: Activity? = null,
        checkContent: Boolean = false,
        onDone: ((Any?) -> Unit)? = null,
        callback: MapLoadCallback? = null,
    ) {
        if (activity == null) {
            val count = reloadMapsNow(checkContent, callback)
            onDone?.invoke(count)
            return
        }
        Thread {
            val count = reloadMapsNow(checkContent, callback)
            if (onDone != null) {
                activity.runOnUiThread { onDone.invoke(count) }
            }
        }.start()
    }

    /** The scan of [reloadMaps]; returns the number of maps now known (-1 when dropped). */
    private fun reloadMapsNow(checkContent: Boolean, callback: MapLoadCallback?): Int {
        synchronized(this) {
            if (state == InitState.INITIALIZING) {
                return -1
            }
            state = InitState.INITIALIZING
        }
        try {
            // problems of an earlier scan are not shown again
            app.common.MapLoadProblems.clear()
            val files = ArrayList<File>()
            for (dir in getMapDirectories()) {
                if (isMapDirectoryValid2(dir)) {
                    collectMapFiles(0, dir, files)
                }
            }

            val sources = ArrayList<MapSourceInfo>()
            files.forEachIndexed { index, file ->
                val map = parseMap2(file, checkContent, true)
                if (map != null) {
                    try {
                        sources.add(MapSourceInfo(map))
                        callback?.onFileReady(index, file)
                    } catch (e: Exception) {
                        logE(e, LogCategory.CORE, "reloadMaps(), problem with $file")
                    }
                }
                callback?.onProgress((index + 1) * 100 / files.size)
            }

            // sources whose file is not among the new ones are reported as removed
            val list = getMapSources()
            synchronized(list) {
                val newPaths = sources.map { it.filePath }.toHashSet()
                for (old in list) {
                    if (old.filePath !in newPaths) {
                        callback?.onFileRemoved(File(old.filePath))
                    }
                }
                list.clear()
                list.addAll(sources)
            }
            saveMapSources(sources)
            // the map sources changed: their listeners (DrariNoManager's POI databases) look again
            org.greenrobot.eventbus.EventBus.getDefault().post(events.MapSourcesEvent())
            callback?.onLoaded(sources)
            return sources.size
        } finally {
            state = InitState.WAITING
        }
    }

    /**
     * Stores [sources] in "_store_map_files.lb" in the form the stored list is read in: the
     * marker 100002, the count, then the records.
     */
    private fun saveMapSources(sources: List<MapSourceInfo>) {
        try {
            val writer = DataWriterBigEndian()
            writer.writeInt(STORE_MARKER)
            writer.writeInt(sources.size)
            for (source in sources) {
                source.write(writer)
            }
            FileUtils.saveBytes3(
                writer.toByteArray(), File(storageDirProvider.value, "_store_map_files.lb"), false
            )
        } catch (e: Exception) {
            logE(e, LogCategory.CORE, "maps - problem with storing the list")
        }
    }

    /** The OruxMaps map definition file in [dir], or null. */
    private fun findOruxDefinition(dir: File): File? {
        return dir.listFiles()?.firstOrNull { it.isFile && it.name.lowercase().endsWith(ORUX_SUFFIX) }
    }

    /** True when [file] starts with the bytes of [magic] (ASCII). */
    private fun hasHeader(file: File, magic: String): Boolean {
        return try {
            DataInputStream(FileInputStream(file).buffered()).use { input ->
                val bytes = ByteArray(magic.length)
                input.readFully(bytes)
                String(bytes, Charsets.US_ASCII) == magic
            }
        } catch (e: Exception) {
            false
        }
    }

    /** A map file in the map directories and the format code of the map it holds. */
    class MapFileEntry(@JvmField val file: File, @JvmField val type: Int)

    /**
     * The map files now in the map directories ([getMapDirectories], scanned as [reloadMaps]
     * does, told by name only), each with its format code.
     */
    @JvmStatic
    fun getMapFiles(): ArrayList<MapFileEntry> {
        val files = ArrayList<File>()
        for (dir in getMapDirectories()) {
            if (isMapDirectoryValid2(dir)) {
                collectMapFiles(0, dir, files)
            }
        }
        val result = ArrayList<MapFileEntry>(files.size)
        for (file in files) {
            result.add(MapFileEntry(file, detectMapType(file, false)))
        }
        return result
    }

    /** True when [file] is a map kept in an SQLite database (RMaps SQLiteDB or MBTiles). */
    @JvmStatic
    fun isMapDatabase(file: File): Boolean {
        val type = detectMapType(file, false)
        return type == TYPE_SQLITEDB || type == TYPE_MBTILES
    }

    /** The opened SQLite database of a map ([openDatabase]). */
    class MapDatabase(@JvmField val database: SQLiteDatabase) {

        /** Size of the data in the database: its pages times the page size. */
        fun getDataSize(): Long =
            DatabaseUtils.longForQuery(database, "PRAGMA page_count", null) * database.pageSize

        /** Closes the database. */
        fun close() {
            database.close()
        }
    }

    /**
     * Opens the SQLite database of the map in [file] ([writable]: for writing, else read-only;
     * [create]: created when missing); null when it is no SQLite database or can't be opened.
     */
    @JvmStatic
    fun openDatabase(file: File, writable: Boolean, create: Boolean): MapDatabase? {
        if (!create && (!file.isFile || !hasHeader(file, SQLITE_MAGIC))) {
            return null
        }
        var flags = if (writable) SQLiteDatabase.OPEN_READWRITE else SQLiteDatabase.OPEN_READONLY
        if (create) {
            flags = flags or SQLiteDatabase.CREATE_IF_NECESSARY
        }
        return try {
            MapDatabase(SQLiteDatabase.openDatabase(file.absolutePath, null, flags))
        } catch (e: Exception) {
            logE(e, LogCategory.CORE, "openDatabase($file)")
            null
        }
    }

    /**
     * Scans the map directories again and rebuilds the list of known maps ([reloadMaps]),
     * reporting each map and the progress to [callback] (the progress of the init screen) and,
     * with an [activity], running on its own thread; [onDone] gets the number of maps.
     */
    @JvmStatic
    fun runInitializeWithDialog(
        activity: Activity?,
        checkContent: Boolean,
        onDone: ((Any?) -> Unit)?,
        callback: MapLoadCallback?
    ) {
        reloadMaps(activity, checkContent, onDone, callback)
    }

    /**
     * Loads the known maps from the stored list ("_store_map_files.lb"), as when nothing changed
     * in the map directories since the list was stored; returns them.
     */
    @JvmStatic
    fun loadFromCache(): ArrayList<MapSourceInfo> = lazyInstance.value
}
