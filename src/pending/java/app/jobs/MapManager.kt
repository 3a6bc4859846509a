package app.jobs

import app.map.codec.MapFileVersion
import app.map.codec.MapSourceType
import app.util3.loadFileList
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
        return getMapSources().firstOrNull { it.filePath == path || it.filePath == file.path }
    }

    /**
     * Maps of the official format (the maps the user got from the store: assigned or purchased),
     * told by the source type stored with each vector map ("loSource").
     */
    @JvmStatic
    fun getStoreSources(): ArrayList<MapSourceInfo> {
        val result = ArrayList<MapSourceInfo>()
        for (source in getMapSources()) {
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
        for (source in getMapSources()) {
            val hasAddress = (source.getProperty("loAddressVer").toIntOrNull() ?: 0) > 0
            val hasPoi = (source.getProperty("loPoiVer").toIntOrNull() ?: 0) > 0
            if ((withAddress && hasAddress) || (withPoi && hasPoi)) {
                result.add(source)
            }
        }
        return result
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
}
