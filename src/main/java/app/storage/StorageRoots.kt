/*
 * Finds the storage directories the app can search: app-specific external and media folders, the
 * primary external storage, a fixed list of candidate mount points, and volume-ID folders under
 * /storage. getPossibleRootDirs drives the scan. It sends every candidate path through addRoot
 * into a list of RootEntry values, then flattens, deduplicates, caches and sorts that list.
 * cachedRoots is shared across calls, and both scanning entry points are synchronized on this
 * object so only one of them runs at a time. isVolumePath and isEmulatedPath decide which of the
 * context's directories count as volume or emulated locations.
 */
package app.storage

import android.content.Context
import android.os.Environment
import app.context.AppContextHolder
import app.files2.FileUtils
import app.ui.common.CommonUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.io.File
import java.util.regex.Pattern

object StorageRoots {

    /**
     * Holds the result of the last full scan through getPossibleRootDirs with includeStorage. A
     * non-empty list is returned again instead of rescanning unless forceRescan is set, even when
     * includeMedia differs from the call that built it.
     */
    @JvmField
    val cachedRoots: ArrayList<File> = arrayListOf()

    // May exist in mount point labels   (e.g. /mnt/sdcard or /mnt/emmc)
    @JvmField
    val MOUNT_PREFIXES =
        arrayOf("/", "/card/", "/mnt/", "/removable/", "/storage/")

    // Directory label names is mount point   (e.g. /mnt/sdcard or /mnt/externalsdcard)
    @JvmField
    val SD_DIR_NAMES = arrayOf(
        "emmc/", "emms/", "_externalsd/", "ext_sd/", "ext_sdcard",
        "external1/", "external2/", "external3/",
        "external_sd/", "external-sd/", "externalSDcard/", "extSdCard/",
        "microsd/", "sd/", "sdcard/", "sdcard0/", "sdcard1/", "sdcard2/", "sdcard3/"
    )


    /**
     * Picks the first external files directory whose path has a volume ID under /storage and
     * passes the containsIgnoreCase check for /android/data/, e.g.
     * /storage/2C3E-9C08/Android/data/<package>/files. Returns null when none qualifies.
     */
    fun getDirIntAppData(): File? {
        val appCtx = AppContextHolder.app
        return appCtx.getExternalFilesDirs(null).filterNotNull().firstOrNull {
            val path = it.absolutePath ?: ""
            isVolumePath(path) && CommonUtils.containsIgnoreCase(path, "/android/data/", false)
        }
    }

    /**
     * Uses the same source as getDirIntAppData but accepts only emulated paths such as
     * /storage/emulated/0/Android/data/<package>/files, logging each candidate it tests.
     */
    fun getDirIntAndroidData(): File? {
        val appCtx = AppContextHolder.app
        val androidDataDirs = appCtx.getExternalFilesDirs(null).filterNotNull()
        return androidDataDirs.find {
            // log
            val category = LogCategory.f
            if (category.b.a <= 3) {
                (Logger.a ?: LoggerDefault.a).b(
                    Logger.a(category, null),
                    "getDirIntAndroidData(), test: ${it.absolutePath}",
                    null
                )
            }

            val path = it.absolutePath ?: ""
            isEmulatedPath(path) && CommonUtils.containsIgnoreCase(path, "/android/data/", false)
        }
    }

    /**
     * Takes the first media directory on a volume-ID path containing /android/media/. Returns null
     * when the platform gives no array or no entry matches.
     */
    fun getDirExtAndroidMedia(): File? {
        val appCtx = AppContextHolder.app

        // get real directory
        val dirs = appCtx.externalMediaDirs ?: return null

        return dirs.filterNotNull().find {
            val path = it.absolutePath
            isVolumePath(path) && CommonUtils.containsIgnoreCase(path, "/android/media/", false)
        }
    }

    /**
     * Counterpart of getDirExtAndroidMedia for emulated paths, e.g.
     * /storage/emulated/0/Android/media/<package>. It logs the raw array, the null-filtered list
     * and each tested path.
     */
    fun getDirIntAndroidMedia(): File? {
        val appCtx = AppContextHolder.app

        // get real directory
        val dirs = appCtx.externalMediaDirs ?: return null

        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "step1: $dirs", null)
        }

        val test1 = dirs.filterNotNull()
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "step2: $test1", null)
        }
        val dirs2 = test1
        return dirs2.find {
            val path = it.absolutePath

            // log
            val itemCategory = LogCategory.f
            if (itemCategory.b.a <= 3) {
                (Logger.a ?: LoggerDefault.a).b(Logger.a(itemCategory, null), "test3: $path", null)
            }

            isEmulatedPath(path) && CommonUtils.containsIgnoreCase(path, "/android/media/", false)
        }
    }

    /**
     * Builds folder/name inside the public Pictures directory and passes it to
     * FileUtils.ensureDirectory before returning it.
     */
    fun getDirExtImages(folder: String, name: String): File {
        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "/$folder/$name/"
        )
        FileUtils.ensureDirectory(file)
        return file
    }

    /**
     * Recognize if string identify some physical volume (e.g. /storage/2C3E-9C08).
     */
    @JvmStatic
    fun isVolumePath(path: String): Boolean {
        // find() matches anywhere in the string, so /storage/2C3E-9C08/Android/data/x is accepted
        // too. Each half must be exactly four ASCII letters or digits, so /storage/emulated/0
        // fails.
        return Pattern.compile("/storage/([a-zA-Z0-9]{4}-[a-zA-Z0-9]{4})")
            .matcher(path)
            .find()
    }

    /**
     * Recognize if string identify "emulated" volume (e.g. /storage/emulated/0).
     */
    @JvmStatic
    fun isEmulatedPath(path: String): Boolean {
        // Plain prefix tests: /storage/emulated/0 and /sdcard1 both pass, but /storage/emulated
        // without a trailing slash does not.
        return path.startsWith("/sdcard")
                || path.startsWith("/storage/emulated/")
                || path.startsWith("/storage/sdcard")
    }

    /**
     * Recognize if string contains only volume ID name, e.g. 2C3E-9C08.
     */
    fun isVolumeId(volumeId: String): Boolean {
        // This is also a substring search, so any string containing the pattern passes.
        // getPossibleRootDirs adds a length-9 check so the whole name must be the ID.
        return Pattern.compile("([a-zA-Z0-9]{4}-[a-zA-Z0-9]{4})")
            .matcher(volumeId).find()
    }

    /**
     * Detect all possible root directories we can try to search
     *
     * @return Returns list of all possible mount points.
     */
    @Synchronized
    fun getRoots(forceRescan: Boolean): ArrayList<File> {
        // Asks for storage roots only, without app files or media directories, so cachedRoots may
        // be reused.
        return getPossibleRootDirs(
            includeStorage = true, includeExternalFiles = false, includeMedia = false,
            forceRescan = forceRescan
        )
    }

    /**
     * With includeStorage, returns cachedRoots or rebuilds them. includeMedia only matters during
     * a rebuild. includeExternalFiles then appends the external files directories, which are never
     * cached. The result is a new list sorted by absolute path.
     */
    @Synchronized
    fun getPossibleRootDirs(
        includeStorage: Boolean,
        includeExternalFiles: Boolean,
        includeMedia: Boolean,
        forceRescan: Boolean
    ): ArrayList<File> {
        var roots =  ArrayList<File>()
        val rootsWithPriority = ArrayList<RootEntry>()

        try {
            if (includeStorage) {
                if (cachedRoots.isNotEmpty() && !forceRescan) {
                    roots.addAll(cachedRoots)
                } else {
                    addPrimaryStorage(rootsWithPriority)
                    addAppDataRoots(rootsWithPriority)

                    if (includeMedia) {
                        addMediaRoots(rootsWithPriority)
                    }
                    // Five prefixes times 19 names give 95 candidates, e.g. "/mnt/" + "sdcard/" =
                    // /mnt/sdcard/ and "/" + "sdcard/" = /sdcard/. addRoot drops any that do not
                    // form a valid RootEntry.
                    for (i in MOUNT_PREFIXES.indices) {
                        val prefix = MOUNT_PREFIXES[i]
                        for (k in SD_DIR_NAMES.indices) {
                            addRoot(prefix + SD_DIR_NAMES[k], rootsWithPriority)
                        }
                    }

                    // Volume folders such as 2C3E-9C08 are 9 characters long. The length test plus
                    // isVolumeId therefore accepts only names that are entirely an ID, and names
                    // such as emulated are skipped.
                    val roots2 = FileUtils.listDirectories(File("/storage/"))
                    if (roots2 != null && roots2.isNotEmpty()) {
                        for (f in roots2) {
                            val name = f.name
                            if (name.length == 9 && isVolumeId(name)) {
                                addRoot(f.absolutePath, rootsWithPriority)
                            }
                        }
                    }

                    // Entries whose isPriority is true are inserted at the front in the order met,
                    // and the rest are appended.
                    var index = 0
                    for (root in rootsWithPriority) {
                        if (root.isPriority) {
                            roots.add(index++, root.file)
                        } else {
                            roots.add(root.file)
                        }
                    }

                    roots = FileUtils.makeDirectoriesUnique2(roots)
                    // The cache is replaced only after the scan has succeeded, so an earlier
                    // exception leaves the previous cachedRoots in place.
                    cachedRoots.clear()
                    cachedRoots.addAll(roots)
                }
            }

            if (includeExternalFiles) {
                val appCtx = AppContextHolder.app
                roots.addAll(appCtx.getExternalFilesDirs(null).filterNotNull())
            }
        } catch (e: Exception) {
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(
                    Logger.a(category, null),
                    "getPossibleRootDirs($includeStorage, $includeExternalFiles, $forceRescan)",
                    e
                )
            }
        }

        // The final order is by absolute path. This covers cached and appended entries and
        // replaces the priority order built above.
        roots.sortWith(compareBy { it.absolutePath })

        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(
                Logger.a(category, null),
                "getPossibleRootDirs($includeStorage, $includeExternalFiles, $forceRescan), roots: $roots",
                null
            )
        }
        return roots
    }

    /**
     * Resolves both media directories and passes each non-null one to addRoot. It runs only when
     * getPossibleRootDirs is asked for media.
     */
    fun addMediaRoots(roots: ArrayList<RootEntry>) {
        val list = arrayOf(
            StorageRoots.getDirIntAndroidMedia(),
            StorageRoots.getDirExtAndroidMedia()
        ).filterNotNull()

        for (file in list) {
            val path = file.absolutePath
            addRoot(path, roots)
        }
    }


    /**
     * Cuts each app files path back to its storage root:
     * /storage/emulated/0/Android/data/<package>/files becomes /storage/emulated/0. indexOf is
     * case-sensitive, so a path without that exact /Android/data/ segment adds nothing.
     */
    fun addAppDataRoots(roots: ArrayList<RootEntry>) {
        val appCtx = AppContextHolder.app
        val dirs = appCtx.getExternalFilesDirs(null)
        val list = dirs.filterNotNull()

        for (file in list) {
            val path = file.absolutePath

            // Cut off path after Android/data/[package] part.
            val position = path.indexOf("/Android/data/")
            if (position >= 0) {
                val rootPath = path.substring(0, position)
                addRoot(rootPath, roots)
            }
        }
    }

    /**
     * Adds the primary external storage directory with a trailing slash, e.g.
     * /storage/emulated/0/, only in state MEDIA_MOUNTED. Read-only and every other state add
     * nothing.
     */
    fun addPrimaryStorage(roots: ArrayList<RootEntry>) {
        when (Environment.getExternalStorageState()) {
            Environment.MEDIA_MOUNTED -> {
                @Suppress("DEPRECATION")
                val path = Environment.getExternalStorageDirectory().absolutePath
                val rootPath = if (path.endsWith("/")) path else "$path/"
                addRoot(rootPath, roots)
            }

            // read-only storage is not added
            Environment.MEDIA_MOUNTED_READ_ONLY -> { /* no action */
            }

            else -> { /* no action */
            }
        }
    }

    /**
     * Keeps at most one entry per RootEntry path and skips invalid ones. On a duplicate the
     * existing entry stays, unless the new one is secondary and the old one is not; then the new
     * one replaces it.
     */
    fun addRoot(path: String, roots: ArrayList<RootEntry>) {
        val props = RootEntry(File(path))

        if (props.isValid) {
            for (p in roots) {
                if (p.path == props.path) {
                    if (p.isSecondary || props.isSecondary.not()) {
                        return // we already have this entry
                    }
                    // Breaking right after remove stops the loop before it touches the modified
                    // ArrayList again, which would throw ConcurrentModificationException.
                    roots.remove(p)
                    break
                }
            }
            roots.add(props)
        }
    }

    /**
     * Maps the emulated prefix to /sdcard/ on both sides first, so /storage/emulated/0/DCIM
     * matches /sdcard/DCIM. The prefix is replaced only when a slash follows, so a bare
     * /storage/emulated/0 is compared unchanged.
     */
    @JvmStatic
    fun isSameLocation(path1: String, path2: String): Boolean {
        val p1 = path1.replace("/storage/emulated/0/", "/sdcard/")
        val p2 = path2.replace("/storage/emulated/0/", "/sdcard/")
        // File equality compares the abstract path names, with no disk access and no symlink
        // resolution.
        return File(p1) == File(p2)
    }

    /**
     * Get application's cache directory, that is unique per application. The external cache
     * directory is preferred when storage is mounted and the directory is usable.
     *
     * @param context the context.
     * @return The directory.
     */
    fun getCacheDirectory(context: Context): File {
        // initialize test file
        var cacheDir: File?

        // first try to check if on external storage
        cacheDir = context.externalCacheDir
        // The external cache is used only when it exists, storage is MEDIA_MOUNTED and
        // FileUtils.ensureDirectory returns true. Otherwise the internal cacheDir is returned.
        if (cacheDir != null) {
            // check we are mounted and can write
            val volState = Environment.getExternalStorageState()
            if (volState == Environment.MEDIA_MOUNTED
                && FileUtils.ensureDirectory(cacheDir)
            ) {
                return cacheDir
            }
        }

        // if not mounted/tested return default one
        return context.cacheDir
    }
}
