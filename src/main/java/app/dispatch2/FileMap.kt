/*
 * Backs a map with a file on disk. The constructor picks a load mode from the screen size, init
 * derives the title from the file's info item or its name, and initialize2 fills zoomLevels.
 * initialize2 reads the zoom layers either from a binary cache file named by a SHA-1 of the file
 * path plus length, or through readZooms, which also writes the cache bytes. Both paths end in
 * finishLoading2, which sorts the layers, applies scale and merges their bounds into coverage.
 * setNamesFromDirectory derives group and subtitle from the folder layout.
 */
package app.dispatch2

import app.binary.ByteArrayReader
import app.binary.ByteArrayWriter
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.context.ScreenCategory
import app.directory.DirectoryUtils
import app.files2.FileUtils
import app.jobs.MapManager
import app.locus.util2.ItemSerializer
import app.locus.util2.StringPrefMap
import app.locus.util2.LocusUtils
import app.map.layers.OnlineManager
import app.map.layers.OnlineMapLayer
import app.map.style.FileProblemCollector
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.PrefsExpert
import com.dradenia.locus.settings.values.PrefSetDirectory
import kotlin.comparisons.compareBy
import errors.MapException
import app.listeners2.DirectorySizer
import geometry.GeometryConverter
import hashing.HashUtils
import java.io.File
import weltatra.android.locus.R
import org.locationtech.jts.geom.Geometry
import app.dispatch2.MapLayer
import app.file.FileUtils as StorageFileUtils

/**
 * mapKey is the hash code of the canonical path as a decimal string and can be negative, so the
 * saved center follows the path and not the file contents.
 */
abstract class FileMap(
     @JvmField val tileSize: Int,
     @JvmField val file: File,
     loadPolicy: LoadMode
) : BaseMap(file.canonicalPath.hashCode().toString(), loadPolicy) {

     /**
      * Screens in the extra-large category or above get ALWAYS_LAZY. Smaller ones get
      * LAZY_WHEN_SHADING, which loads directly while shading is off.
      */
     constructor(tileSize: Int, file: File) : this(tileSize, file,
         if (DisplayUtils.getScreenCategory() >= ScreenCategory.XLARGE)
             LoadMode.ALWAYS_LAZY
         else
             LoadMode.LAZY_WHEN_SHADING
     )

    @JvmField val mapInfo: ItemSerializer?
    @JvmField val zoomLevels: ArrayList<MapLayer> = ArrayList()
    val supported: Boolean

     open val scale: Float = 1f
    get() = field

    @JvmField var descriptionText: OnlineMapLayer = OnlineManager.INSTANCE.getMap(6)

    init {
        // A title from the info item goes through the title setter, so an empty name is refused
        // and the file-name fallback below applies.
        mapInfo = LocusUtils.getInfoItem2(file)
        if (mapInfo != null) {
            val item = mapInfo.item
            if (item != null) {
                title = (item.name as StringPrefMap).value
                description = item.description.value
            }
        }

        if (title.isEmpty()) {
            // Suffixes are stripped in the order ".otrk2", ".osm", " en": a title "Alps en.osm"
            // becomes "Alps en" and then "Alps". Only the " en" check ignores case.
            title = FileUtils.generateName2(file.name)
            if (title.endsWith(".otrk2", false)) {
                title = title.substring(0, title.length - 6)
            }
            if (title.endsWith(".osm", false)) {
                title = title.substring(0, title.length - 4)
            }
            if (title.lowercase().endsWith(" en", false)) {
                title = title.substring(0, title.length - 3)
            }
        }

        supported = true
    }

    /**
     * The preview sits next to the cache file with ".png" appended, so it shares the
     * path-and-length naming.
     */
    @Throws(java.io.IOException::class)
    open fun getPreviewFile(): File =
        File(getCacheFile().canonicalPath + ".png")

    fun getCacheFile(): File {
        val cacheDir = MapManager.storageDirProvider.value as File
        // Because the length is appended, a file whose size changes gets a new cache name, and its
        // old cache file is no longer read.
        val hash = HashUtils.sha1Hex(file.canonicalPath + file.length())
        return File(cacheDir, hash)
    }

    /**
     * Returns -1 when the path is neither a file nor a directory, for example when it does not
     * exist.
     */
    open fun getFileSize(): Long = when {
        file.isFile -> file.length()
        file.isDirectory -> DirectorySizer.directorySize(file)
        else -> -1
    }

    fun getTileWidth(): Int {
        // finishLoading2 sorts zoomLevels by zoom, so index 0 is the lowest zoom; 256 is returned
        // before any layer is loaded.
        if (zoomLevels.isNotEmpty()) {
            return zoomLevels.get(0).config.resolutionX.toInt()
        }
        return 256
    }

    fun getTileSizeMeters(): Int {
        if (zoomLevels.isNotEmpty()) {
            val firstZoom = zoomLevels.get(0)
            // resolutionX is divided by the config scale and truncated: 512 over 2 gives 256.
            return (firstZoom.config.resolutionX / firstZoom.config.scale).toInt()
        }
        return 256
    }

    fun initialize2() {
        try {
            if (!this.exists2()) {
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    (Logger.a ?: LoggerDefault).c(
                        Logger.a(category, null),
                        "initialize(), file: " + this.file + " not ready for init in " + this,
                        null
                    )
                }
                return
            }

            // zoomLevels is cleared before loading, so a failure below leaves the map with no zoom
            // levels and isValid then reports false.
            zoomLevels.clear()
            val zooms = ArrayList<MapLayer>()
            if (this.isInitialized) {
                val cacheFile = this.getCacheFile()
                var cachedData = FileUtils.loadBytes3(-1, cacheFile)
                // A cache of four bytes or fewer can hold no more than the leading tileSize int,
                // so it is deleted and treated as absent.
                if (cachedData != null && cachedData.size <= 4) {
                    this.deleteCache()
                    cachedData = null
                }

                if (cachedData != null) {
                    val reader = ByteArrayReader(cachedData)
                    // cache written for another `tileSize` is dropped and rebuilt
                    if (reader.readInt() != this.tileSize) {
                        this.deleteCache()
                        this.initialize2()
                        return
                    }

                    try {
                        this.readZoomsBinary(zooms, reader)
                    } catch (e: java.io.IOException) {
                        // a truncated cache is rebuilt like an empty one
                        zooms.clear()
                    }
                    if (zooms.isEmpty()) {
                        this.deleteCache()
                        this.initialize2()
                        return
                    }
                } else {
                    // The cache layout is the tileSize int followed by whatever readZooms writes.
                    // readZoomsBinary must read that data back after the int in the branch above.
                    val writer = ByteArrayWriter()
                    writer.writeInt(this.tileSize)
                    this.readZooms(zooms, writer)
                    // With no layers nothing is cached, a warning toast names the file, and
                    // zoomLevels stays empty.
                    if (zooms.isEmpty()) {
                        val category = LogCategory.f
                        if (category.b.a <= 5) {
                            (Logger.a ?: LoggerDefault).c(
                                Logger.a(category, null),
                                "initialize(), `zoom` container is empty",
                                null
                            )
                        }
                        val text = ResourceUtils.getStringFormat(
                            arrayOf<Any>(this.file), R.string.problem_with_file_X
                        )
                        val toast = ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
                        toast.text = text
                        toast.show(0L)
                        return
                    }

                    FileUtils.saveBytes3(writer.toByteArray(), cacheFile, false)
                }
            } else {
                // When isInitialized is false the cache is skipped: layers are read from the file
                // and the written bytes are discarded.
                this.readZooms(zooms, ByteArrayWriter())
            }

            this.finishLoading2(zooms)
        } catch (e: MapException) {
            // A MapException is also recorded with FileProblemCollector for this file, with an
            // empty message when the exception has none. The collector is created once under its
            // lock if it is missing.
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault).d(Logger.a(category, null), "initialize()", e)
            }
            (FileProblemCollector.instance ?: synchronized(FileProblemCollector.lock) { FileProblemCollector.instance ?: FileProblemCollector().also { FileProblemCollector.instance = it } }).addProblem(this.file, (e.message ?: ""))
        } catch (e: Exception) {
            // Any other exception is only logged, and zoomLevels stays as the failing step left
            // it.
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault).d(Logger.a(category, null), "initialize()", e)
            }
        }
    }

    /**
     * Fills zooms from a reader positioned after the tileSize int. An IOException or an empty
     * result makes initialize2 delete the cache and start over.
     */
    abstract fun readZoomsBinary(zooms: ArrayList<MapLayer>, reader: ByteArrayReader)

    /**
     * Reads the layers from the map file into zooms and writes their cache form to writer;
     * initialize2 reports a MapException to FileProblemCollector.
     */
    @Throws(java.io.IOException::class, MapException::class)
    abstract fun readZooms(zooms: ArrayList<MapLayer>, writer: ByteArrayWriter)

    open fun exists2(): Boolean = file.exists() && file.isFile

    /**
     * The checks run in order and only the first failure is logged. The result is true only when
     * the title is non-empty, coverage passes validate3, the file exists and at least one zoom
     * level is loaded.
     */
    fun isValid(): Boolean {
        when {
            title.isEmpty() -> {
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    (Logger.a ?: LoggerDefault).c(
                        Logger.a(category, null),
                        "isValid, invalid title: '$title'",
                        null
                    )
                }
            }
            !GeometryConverter.validate3(coverage).isValid -> {
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    (Logger.a ?: LoggerDefault).c(
                        Logger.a(category, null),
                        "isValid, invalid coverage: '$coverage'",
                        null
                    )
                }
            }
            !FileUtils.exists5(file) -> {
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    (Logger.a ?: LoggerDefault).c(
                        Logger.a(category, null),
                        "isValid, file does not exists: '$file'",
                        null
                    )
                }
            }
            zoomLevels.isEmpty() -> {
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    (Logger.a ?: LoggerDefault).c(
                        Logger.a(category, null),
                        "isValid, no zoom levels: '$file'",
                        null
                    )
                }
            }
            else -> return true
        }
        return false
    }

    open fun onLoaded() {}

    fun setNamesFromDirectory(directoryPref: PrefSetDirectory) {
        // Names are reset first, so a missing custom directory or a missing parent leaves the map
        // ungrouped.
        group = FileUtils.generateName2("")
        subtitle = ""
        parentGroup = FileUtils.generateName2("")

        val overrideDirPath = DirectoryUtils.getDirectoryCustomAbs2(directoryPref)
        if (overrideDirPath.isNullOrEmpty()) return

        val overrideDir = File(overrideDirPath)
        val parentDir = file.parentFile
        if (parentDir == null) {
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault).c(
                    Logger.a(category, null),
                    "no parent dir for map file $file",
                    null
                )
            }
            return
        }

        // Paths are compared with File.equals, which compares path strings, so a differently
        // spelled path to the same folder does not match.
        if (parentDir == overrideDir) {
            group = FileUtils.generateName2(" mapsVector")
            return
        }

        val grandParentDir = parentDir.parentFile
        when {
            // With override directory /maps, /maps/europe/alps.map gets its group from "europe"
            // and subtitle "alps.map". /maps/europe/west/alps.map falls to the next case: group
            // from "europe", subtitle "west" and parentGroup from "alps.map". That case also
            // matches files outside the override directory.
            grandParentDir == overrideDir -> {
                group = FileUtils.generateName2(parentDir.name)
                subtitle = file.name
            }

            grandParentDir != null -> {
                group = FileUtils.generateName2(grandParentDir.name)
                subtitle = parentDir.name
                parentGroup = FileUtils.generateName2(file.name)
            }
            else -> {
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    (Logger.a ?: LoggerDefault).c(
                        Logger.a(category, null),
                        "no grandparent dir for map file $file",
                        null
                    )
                }
            }
        }
    }

    fun deleteCache() {
        // With the cache gone, the next initialize2 reads the layers from the file again.
        FileUtils.deleteQuietly3(getCacheFile(), true)
        FileUtils.deleteQuietly3(getPreviewFile(), true)
    }

    open fun deleteMapFile(): Boolean {
        StorageFileUtils.deleteQuietly(mapInfo?.file, true)
        return DirectoryUtils.isFileInDirectories(file)
    }

    fun finishLoading2(zoomList: ArrayList<MapLayer>) {
        zoomLevels.clear()

        if (zoomList.isEmpty()) {
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault).c(
                    Logger.a(category, null),
                    "finishLoading(), no available zooms",
                    null
                )
            }
            return
        }

        if (zoomList.size > 1) {
            // Sorting ascending by zoom puts the lowest zoom at index 0, which getTileWidth and
            // getTileSizeMeters read.
            zoomList.sortWith(compareBy { it.zoom })
        }

        var lastCoverage: Geometry? = null
        for (origMapLayer in zoomList) {
            // With any scale other than 1, each layer is replaced by one built from the scaled
            // config that keeps the original layer's bounds.
            val finalMapLayer: MapLayer = if (this.scale == 1f) {
                origMapLayer
            } else {
                val scaledConfig = origMapLayer.config.scaled(this.scale)
                MapLayer(scaledConfig).apply {
                    bounds = scaledConfig.getBoundsPolygon()
                    bounds = origMapLayer.bounds
                }
            }
            this.zoomLevels.add(finalMapLayer)
            val currentCoverage = coverage
            // coverage is not cleared here, so a second load merges into the earlier coverage. The
            // first layer's bounds are copied; a later layer is unioned only when its bounds
            // differ from the previous layer's. For zooms 12, 14 and 16 where 12 and 14 share
            // bounds, only zoom 16 adds a union. A union failing validate3 is dropped by the
            // setter.
            if (currentCoverage == null) {
                coverage = finalMapLayer.bounds.copy()
            } else if (lastCoverage != origMapLayer.bounds) {
                coverage = currentCoverage.union(finalMapLayer.bounds)
            }
            lastCoverage = origMapLayer.bounds
        }
        isValid()
    }

    /**
     * Read from expert preferences on every access and not held in the map.
     */
    open val isCacheEnabled: Boolean get() = (PrefsExpert.mapSettingsPref22.value as PrefBoolean).get() as Boolean

    open fun getDescriptionText(): CharSequence? = descriptionText.label

    /**
     * supported is set to true in init, so this is true unless a subclass overrides it.
     */
    open val isInitialized: Boolean get() = this.supported

    open val isPreloadEnabled: Boolean get() = (PrefsExpert.mapInputPref21.value as PrefBoolean).get() as Boolean
}
