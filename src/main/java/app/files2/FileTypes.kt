package app.files2

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import speech.SpeechPhrase
import status.StatusSettings
import app.dialog.matchesConcatenated as concatContains
import kotlin.text.contains as containsText
import kotlin.text.contains
import app.connectivity.StringUtils
import globalservice.worker.WorkerRegistry
import java.io.File
import java.io.IOException
import java.util.Locale

internal object FileTypes {

    /**
     * The same instance is added and removed, so unregistering finds it.
     */
    private val listener = ActionItem()

    /**
     * Unregister worker and settings listener.
     */
    @JvmStatic
    fun unregisterListener() {
        WorkerRegistry.removeWorker(SpeechPhrase.worker)
        StatusSettings.removeListener2(listener)
    }

    /**
     * Register worker and listener to obtain callback for changes in settings.
     */
    @JvmStatic
    fun registerListener() {
        WorkerRegistry.addWorker(SpeechPhrase.worker)
        StatusSettings.addListener2(listener)
    }

    // List of files extensions which should be automatically imported as gps files
    @JvmField
    val gpsExtensions = arrayOf("fit", "geojson", "gpx", "gpz", "kml", "kmz", "zip", "loc", "ov2",
        "tcx", "upi")

    // List of files extensions which should be automatically imported
    val gpsAndTextExtensions = arrayOf("fit", "geojson", "gpx", "gpz", "kml", "kmz", "lbz", "zip",
        "loc", "ov2", "tcx", "upi", "txt", "dat")

    // List of database map files extensions
    @JvmField
    val databaseExtensions = arrayOf("gemf", "mbtiles", "sqlite", "sqlitedb", "rmap", "sql", "tar")

    // List of map files extensions
    @JvmField
    val mapExtensions = arrayOf(
        "img", "map", "osm.map", "osm.db"
    )

    // List of web files extensions
    val webExtensions = arrayOf("htm", "html", "php", "js")
    val xmlExtensions = arrayOf("xml")
    @JvmField
    val zipExtensions = arrayOf("zip")

    // List of documents files extensions
    val documentExtensions = arrayOf("txt", "pdf", "doc", "xls")
    /**
     * mp4 appears in both the audio and video lists.
     */
    val audioExtensions = arrayOf("3gp", "m4a", "midi", "mp3", "mp4", "ogg", "wav")
    val imageExtensions = arrayOf("bmp", "gif", "jpg", "jpeg", "png", "svg", "webp")
    val videoExtensions = arrayOf("avi", "mpg", "mpeg", "mp4")

    /**
     * Check if given url string is valid importable file.
     *
     * @param url url string
     * @return returns <code>true</code> if given url is valid importable file
     */
    fun isImportableUrl(url: String): Boolean {
        // prepare variables
        val isFileExt = endsWithAny(url, gpsExtensions)
        val web = StringUtils.isUrl(url)
        // For http URLs the query is cut off first, so "a.gpx?id=1" is checked as "a.gpx". A '?'
        // at index 0 is not treated as a query.
        val isWebExt = web && url.indexOf("?") > 0 &&
            endsWithAny(url.substring(0, url.indexOf("?")), gpsExtensions)
        val isMap = endsWithAny(url, databaseExtensions) || endsWithAny(url, mapExtensions)
        val isContent = url.startsWith("content://")

        // check extensions
        return isFileExt || isWebExt || url.startsWith("https://bikerouter.de/lorlevik-engine/lorlevik?") || isMap || isContent
    }

    /**
     * Check if given file name fits one of the given extensions.
     * @param fileName given file name
     * @param extArray given array with extensions
     * @return <code>true</code> if given file fits at least one extension or no extensions are given
     */
    @JvmStatic
    fun endsWithAny(
        fileName: String,
        extArray: Array<String>
    ): Boolean {
        // check no extensions
        if (extArray.isEmpty())
            // An empty extension list matches every name.
            return true

        // check if some of the extension fits
        return extArray.firstOrNull { concatContains(".", it, fileName, true) } != null
    }

    /**
     * Check if given path leads to a photo file.
     * @param path the file path
     * @return <code>true</code> if given file path fits photo file specification
     */
    @JvmStatic
    fun isImageUrl(path: String?): Boolean = when {
        // Null or blank input returns false before any call that needs a non-null path.
        path.isNullOrBlank() -> false
        endsWithAny(path, imageExtensions) -> true

        // look for extensions followed by url parameters or given as a format parameter
        else -> path.trim().lowercase().let { cleanPath ->
            for (ext in imageExtensions) {
                // This matches an extension followed by parameters, for example "photo.jpg?w=200".
                if (cleanPath.contains(".$ext?")) {
                    return true
                }
            }
            for (e in imageExtensions) {
                // This matches a format parameter, for example "tile?format=png".
                if (cleanPath.containsText("format=$e", false)) {
                    return true
                }
            }
            return@let false
        }
    }

    /**
     * Checks if given file is a KML file type.
     *
     * @param fileName [String] representation of the provided file
     * @return returns `true` if given file is KML-like file type and `false` otherwise
     */
    fun isKmlFile(fileName: String) = if (fileName.isEmpty()) {
        false
    } else {
        // Locale.ROOT keeps lowercasing independent of the device language. The split gives kml,
        // kmz and lbz.
        fileName.trim().lowercase(Locale.ROOT).let { fl ->
            "kml.kmz.lbz".split('.').firstOrNull { concatContains(".", it, fl, true) } != null
        }
    }

    /**
     * Simple check if given file is within a given directory.
     * @param file given file
     * @param dirAbsolutePath given directory
     * @return <code>true</code> if given file is within a directory
     */
    fun isWithinDir(file: File, dirAbsolutePath: String): Boolean {
        // try to recognize if path still points into given folder
        try {
            // canonicalPath resolves ".." and symbolic links, so "dir/../x" is not counted as
            // inside dir.
            val path = file.canonicalPath
            // The separator check keeps "/maps2/a" from matching "/maps". dirAbsolutePath is
            // compared as given, so it must be canonical to match.
            if (path == dirAbsolutePath || path.startsWith(dirAbsolutePath + File.separator)) {
                return true
            }
        } catch (e: IOException) {
            val category = LogCategory.f
            // If the path cannot be resolved, the error is logged and the method falls through to
            // false.
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(
                    Logger.a(category, null),
                    "isWithinDir($file, $dirAbsolutePath)",
                    e
                )
            }
        }
        return false
    }
}
