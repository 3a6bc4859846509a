/*
 * Keeps the app's storage folders, configured per preference key, in sync with real files:
 * relative paths such as "maps/a/" are turned into StorageFile directories, and absolute files are
 * mapped back into them. Path-to-directory lookups go through getDirectoryFromString, which tries
 * each configured preference directory and then plain file paths. Directory walks and creation go
 * through getDirectoryByPath, which warns with a toast when a segment cannot be made. Results are
 * memoized in the top-level maps and single-entry fields below. setDirectoryCustom2 clears those
 * maps whenever a custom directory preference changes, so cached lookups never outlive the stored
 * value.
 */
package app.directory

import app.maps.PathResolver
import app.dispatch3.AbstractPreference
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.values.PrefSetDirectory
import app.file.StorageFile
import app.file.FileUtils as StorageFileUtils
import app.context.ResourceUtils
import app.locus.util2.LocusUtils
import java.io.File
import java.util.Locale
import java.util.regex.Pattern
import weltatra.android.locus.R
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.base.BaseApplication
import v1.HashUtils
import app.files2.FileUtils
import app.connectivity.StringUtils

/**
 * Single-entry cache for getChildFile: the directory last passed in, the folder part resolved
 * under it, and the resulting directory.
 */
var cachedBaseDir: StorageFile? = null

var cachedBasePath: String? = null

var cachedDirFile: StorageFile? = null

// whether the custom directory of a preference key is valid
val customDirectoryValid: HashMap<String?, Boolean> = HashMap()

// absolute paths of custom directories by preference key
val customDirectoryAbsPaths: HashMap<String?, String?> = HashMap()

// resolved directories by normalized path
val directoryCache: HashMap<String, StorageFile> = HashMap()

/**
 * Maps an absolute file into the preference's logical folder and looks it up there. For example,
 * with custom path "/sdcard/Maps/" and key KEY_S_DEFAULT_FOLDER_MAPS_PERSONAL_2,
 * "/sdcard/Maps/a/b.map" becomes "maps/a/b.map". That is split into its directory part and b.map,
 * and b.map is then searched in that directory. Returns null when the file lies outside the custom
 * path.
 */
fun getDirectoryFromFile(file: File, directory: PrefSetDirectory): StorageFile? {
    val absolutePath = file.absolutePath
    var customPath = getDirectoryCustomAbs2(directory)
    // With no custom path the empty prefix matches everything, so the whole absolute path is
    // appended to the folder prefix.
    if (customPath == null) {
        customPath = ""
    }
    if (absolutePath.startsWith(customPath)) {
        val relativePath = getDefaultFolderPrefix(directory.key) + absolutePath.substring(customPath.length)
        val dirPrefix = FileUtils.dirPrefix(relativePath)!!
        val fileName = FileUtils.getFileName(relativePath)
        return getDirectoryFromString(dirPrefix, false)!!.findFile2(fileName)
    }
    return null
}

/**
 * Memoized per preference key; a failed conversion is logged and not cached, so it is retried on
 * the next call.
 */
fun getDirectoryCustomAbs2(directory: PrefSetDirectory): String? {
    var directoryCustomAbs = customDirectoryAbsPaths.get(directory.key)
    if (directoryCustomAbs != null) {
        return directoryCustomAbs
    }
    directoryCustomAbs = directory.directory2.getPath2()
    if (directoryCustomAbs == null) {
        val category = LogCategory.f
        if (category.b.a <= 5) {
            val logger = Logger.a
            (logger ?: LoggerDefault.a).c(
                Logger.a(category, null),
                "getDirectoryCustomAbs(" + directory + ")" + ", " + "unable to convert to custom directory",
                null
            )
        }
        return null
    }
    // The trailing slash makes the startsWith check in getDirectoryFromFile match only at a
    // directory boundary.
    if (!directoryCustomAbs.endsWith("/")) {
        directoryCustomAbs = directoryCustomAbs + "/"
    }
    customDirectoryAbsPaths.put(directory.key, directoryCustomAbs)
    return directoryCustomAbs
}

/**
 * Stores the new custom directory as its key, or as an empty string when file is null. Every
 * cached path is dropped first, since each of them may derive from the old value.
 */
fun setDirectoryCustom2(directory: PrefSetDirectory, file: StorageFile?) {
    val category = LogCategory.f
    if (category.b.a <= 3) {
        val logger = Logger.a
        (logger ?: LoggerDefault.a).b(
            Logger.a(category, null),
            "setDirectoryCustom(" + directory + ", " + file + ")",
            null
        )
    }
    customDirectoryValid.clear()
    customDirectoryAbsPaths.clear()
    directoryCache.clear()
    if (file == null) {
        AbstractPreference.setValueWithDefaults(directory, "", false, false, 14)
    } else {
        AbstractPreference.setValueWithDefaults(directory, file.key, false, false, 14)
    }
}

/**
 * Tries to delete the file directly and, failing that, through the first of the R, Y and S
 * preference directories that maps it. A later directory is not tried once an earlier one maps the
 * file, even if that deletion fails. Missing or null files are logged and give false.
 */
fun isFileInDirectories(file: File?): Boolean {
    if (file != null && file.exists()) {
        var directoryFromFile: StorageFile?
        var directoryFromFile2: StorageFile? = StorageFile(file)
        if (StorageFileUtils.deleteQuietly(directoryFromFile2, false)) {
            return true
        }
        directoryFromFile = getDirectoryFromFile(file, Prefs.getDirectoryR())
        if (directoryFromFile != null) {
            return StorageFileUtils.deleteQuietly(directoryFromFile, false)
        }
        directoryFromFile2 = getDirectoryFromFile(file, Prefs.getDirectoryY())
        if (directoryFromFile2 != null) {
            return StorageFileUtils.deleteQuietly(directoryFromFile2, false)
        }
        directoryFromFile = getDirectoryFromFile(file, Prefs.getDirectoryS())
        return if (directoryFromFile != null) {
            StorageFileUtils.deleteQuietly(directoryFromFile, false)
        } else false
    }
    val category = LogCategory.f
    if (category.b.a <= 3) {
        val logger = Logger.a
        (logger ?: LoggerDefault.a).b(
            Logger.a(category, null),
            "deleteQuietly(" + file + ")" + ", " + "file object is invalid or not exists",
            null
        )
    }
    return false
}

/**
 * Relative folder used as the logical prefix for each known preference key; unknown keys get an
 * empty prefix.
 */
fun getDefaultFolderPrefix(key: String): String {
    return when (key) {
        "KEY_S_DEFAULT_FOLDER_BACKUP" -> "backup/"
        "KEY_S_DEFAULT_FOLDER_EXPORT_2" -> "export/"
        "KEY_S_DEFAULT_FOLDER_GEOCACHING_2" -> "data/geocaching/"
        "KEY_S_DEFAULT_FOLDER_MAPS_ONLINE_2" -> "mapsOnline/"
        "KEY_S_DEFAULT_FOLDER_MAPS_PERSONAL_2" -> "maps/"
        "KEY_S_DEFAULT_FOLDER_MAPS_VECTOR" -> "mapsVector/"
        "KEY_S_DEFAULT_FOLDER_MAP_ITEMS_2" -> "mapItems/"
        "KEY_S_DEFAULT_FOLDER_SRTM" -> "data/srtm/"
        else -> ""
    }
}

/**
 * Finds or creates "custom" under the W preference directory. If that is not a directory, it falls
 * back to W's default directory, skipping the createNoMediaFile2 call.
 */
fun getCustomDirectory(): StorageFile {
    val directoryByPath = getDirectoryByPath(
        Prefs.getDirectoryW().directory2,
        "custom",
        true
    )
    if (!StorageFileUtils.isDirectory(directoryByPath)) return StorageFile(Prefs.getDirectoryW().getDefaultDirectory())
    StorageFileUtils.createNoMediaFile2(directoryByPath!!)
    return directoryByPath
}

/**
 * Returns the user-set directory only when the stored value is non-empty, differs from the default
 * prefix, and exists. Otherwise it returns the preference's default directory. For example, a
 * stored "maps/" for the personal maps key equals its prefix and yields the default. The validity
 * flag is set to true first and flipped only when a set path is missing.
 */
fun getDirectoryCustom2(base: BaseApplication, directory: PrefSetDirectory): StorageFile {
    val value = directory.value as String?
    val defaultFolderPrefix = getDefaultFolderPrefix(directory.key)
    customDirectoryValid.put(directory.key, true)
    val isNotEmpty = StringUtils.isNotEmpty(value)
    val defaultDirectory2: StorageFile? = if (isNotEmpty && value != defaultFolderPrefix) {
        val file = StorageFile(value!!)
        if (file.exists(false)) {
            file
        } else {
            customDirectoryValid.put(directory.key, false)
            // The exception is created only so the error log carries a stack trace; the user also
            // gets an alert naming the folder prefix.
            val exception = Exception()
            val category = LogCategory.f
            if (category.b.a <= 6) {
                val logger = Logger.a
                (logger ?: LoggerDefault.a).d(
                    Logger.a(category, null),
                    "getDirectoryCustom(" + base + ", " + directory + ")" + ", " + "file not exists: " + file.getPath2(),
                    exception
                )
            }
            val toast = ToastBuilder(
                MessageType.ALERT,
                ToastDuration.MEDIUM
            )
            toast.text = ResourceUtils.getStringFormat(
                arrayOf<Any?>(defaultFolderPrefix),
                R.string.problem_with_custom_directory_for_X
            )
            toast.show(0L)
            null
        }
    } else {
        null
    }
    return defaultDirectory2 ?: StorageFile(directory.getDefaultDirectory())
}

/**
 * Joins the path of [directory] with [baseName] and [ext] and returns the file name of the result.
 * @return file name or an empty string if the joined path is empty
 */
fun getFileNameFromPath(directory: StorageFile, baseName: String, ext: String): String {
    // A null result from createUniqueFilePath is treated like an empty path.
    val path = FileUtils.createUniqueFilePath(directory.getPath2()!!, baseName, ext, false) ?: ""
    return if (StringUtils.isNotEmpty(path)) {
        FileUtils.getFileName(path)
    } else ""
}

/**
 * Walks path segment by segment from base. Empty segments from leading, trailing or doubled
 * slashes are skipped, so "a//b/" visits a then b, and an empty path returns base itself. Missing
 * segments give null unless createMissing is set, in which case they are created with descend.
 */
fun getDirectoryByPath(
    base: StorageFile?,
    path: String,
    createMissing: Boolean
): StorageFile? {
    if (!StorageFileUtils.isDirectory(base)) return null
    var current = base
    for (segment in path.split("/".toRegex()).toTypedArray()) {
        if (!segment.isEmpty()) {
            var next = current?.findFile2(segment)
            if (next == null) {
                if (!createMissing) return null
            }
            // create the missing segment
            if (next == null) {
                next = current?.descend(segment)
            }
            // Also catches an existing non-directory entry with the segment's name, or a failed
            // creation; the walk stops with a toast and a log entry.
            if (!StorageFileUtils.isDirectory(next)) {
                // warn user about the issue
                val toast = ToastBuilder(
                    MessageType.WARNING,
                    ToastDuration.MEDIUM
                )
                toast.text = ResourceUtils.getStringFormat(
                    arrayOf<Any?>(HashUtils.joinWith(current?.getPath2(), ", ", segment)),
                    R.string.unable_to_manipulate_with_file_X
                )
                toast.show(0L)

                val category = LogCategory.f
                if (category.b.a <= 5) {
                    val logger = Logger.a
                    (logger ?: LoggerDefault.a).c(
                        Logger.a(category, null),
                        "getDirectory(" + base + ", " + path + ", " + createMissing + ")" + ", " + "problem with creating a segment: " + segment,
                        null
                    )
                }
                return null
            } else {
                current = next
            }
        }
    }
    return current
}

/**
 * Resolves the folder part of path under dir, creating folders as needed, then creates the file
 * through createFile2 with a generic binary MIME type. If the file already exists, refresh is
 * called on it first.
 */
fun getChildFile(dir: StorageFile?, path: String): StorageFile? {
    var dir = dir
    if (!StorageFileUtils.isDirectory(dir)) return null

    val pathFolder = FileUtils.dirPrefix(path)
    var fileName = FileUtils.getFileName(path)
    if ("application/octet-stream" != "application/octet-stream") {
        // remove extension
        fileName = FileUtils.removeExtension(FileUtils.getFileName(path))
    }

    // resolve the parent directory, reusing the last resolved one if possible
    if (pathFolder != null && !pathFolder.isBlank()) {
        // The cache is reused only for the very same dir instance (identity check) and an equal
        // folder string. Repeated calls like "tracks/a.gpx", "tracks/b.gpx" skip the walk.
        if (cachedBaseDir == null || cachedBaseDir !== dir || cachedBasePath == null || !cachedBasePath.equals(
                pathFolder
            )
        ) {
            val resolved = getDirectoryByPath(dir, pathFolder, true)
            if (resolved == null) {
                // A failed walk leaves the previous cache entry in place and makes the call return
                // null.
                dir = null
            } else {
                cachedBaseDir = dir
                cachedBasePath = pathFolder
                cachedDirFile = resolved
                dir = cachedDirFile
            }
        } else {
            dir = cachedDirFile
        }
    }
    if (dir != null) {
        // refresh the existing file, then create the file
        val file: StorageFile? = dir.findFile2(fileName)
        if (file != null) {
            file.refresh()
        }
        return dir.createFile2("application/octet-stream", fileName)
    }
    return null
}

/**
 * Turns a relative or absolute path into a directory, through the cache or the preference
 * directories. Normalization replaces "//" pairs in one pass, so "maps//x" becomes "maps/x/", but
 * "///" only shrinks to "//". With createCompat set, a cached directory is ensured to exist before
 * it is returned.
 */
fun getDirectoryFromString(path: String, createCompat: Boolean): StorageFile? {
    var normalizedPath = Pattern.compile("//").matcher(path).replaceAll("/")
    if (!normalizedPath.endsWith("/")) {
        normalizedPath = normalizedPath + "/"
    }
    val cached = directoryCache.get(normalizedPath)
    if (cached != null) {
        if (createCompat) {
            StorageFileUtils.ensureDirectory(cached)
        }
        return cached
    }

    val resolver = PathResolver()
    resolver.isCreate = createCompat
    val relativePath = if (normalizedPath.startsWith("/")) {
        normalizedPath.substring(1)
    } else {
        normalizedPath
    }
    resolver.path = relativePath
    resolver.pathLower = relativePath.lowercase(Locale.ROOT).trim { it <= ' ' }
    resolver.file = null
    // An input of "/" normalizes to an empty relative path and is only logged; it still reaches
    // the plain-file fallback below.
    if ((resolver.path as String).length == 0) {
        val category = LogCategory.f
        if (category.b.a <= 5) {
            val logger = Logger.a
            (logger ?: LoggerDefault.a).c(
                Logger.a(category, null),
                "convertDir(" + (resolver.path as String) + "), unable to convert relative path",
                null
            )
        }
    } else {
        // Directories are tried in a fixed order, R, T, U, V, W, X, Y and then S; the first one
        // that resolves the path stops the chain.
        if (!resolver.tryResolve(Prefs.getDirectoryR()) && !resolver.tryResolve(Prefs.getDirectoryT())
            && !resolver.tryResolve(Prefs.getDirectoryU()) && !resolver.tryResolve(Prefs.getDirectoryV())
            && !resolver.tryResolve(Prefs.getDirectoryW()) && !resolver.tryResolve(Prefs.getDirectoryX())
            && !resolver.tryResolve(Prefs.getDirectoryY())
        ) {
            resolver.tryResolve(Prefs.getDirectoryS())
        }
    }

    // If no preference directory claimed the path, it is read as a literal file path first and
    // then relative to LocusUtils.rootPath. The second form is created when createCompat is set.
    var result = resolver.file as StorageFile?
    if (!resolver.resolved && result == null) {
        // just simple file, probably failed to convert
        val f = File(normalizedPath)
        if (f.exists()) {
            result = StorageFile(f)
        } else {
            // lets try against root path
            val root = File(LocusUtils.rootPath, normalizedPath)
            if (createCompat) {
                FileUtils.ensureDirectory(root)
            }
            if (root.exists()) {
                result = StorageFile(root)
            }
        }
    }
    if (result != null) {
        // The cache is bounded by clearing it entirely once it passes 100 entries; null results
        // are never cached, so failed lookups are retried.
        if (directoryCache.size > 100) {
            directoryCache.clear()
        }
        directoryCache[normalizedPath] = result
        return result
    }
    return null
}
