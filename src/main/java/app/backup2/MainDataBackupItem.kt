/*
 * Backs up and restores the three map-data SQLite files myLibrary.db, waypoints.db and tracks.db
 * kept under data/database, for the USER and MIGRATE backup types. During backup the repository is
 * closed and the database handles are fetched again. Each file and its optional visibility side
 * file are then written to the zip. On restore, shouldInclude closes every database and returns
 * false when an SQLiteException stops that. restore then writes each accepted data/database entry
 * to disk and sets the libraryChanged flag that prepare reads. The flag lives as long as this
 * instance, so prepare skips its deletion only after a myLibrary.db entry was restored through
 * this same object.
 */
package app.backup2

import android.database.sqlite.SQLiteException
import app.backup5.AnalysisFileContent
import app.backup5.BackupCategory
import app.backup5.BackupHandler
import app.backup5.BackupType
import app.cache.GeoDataCache
import config.ConfigFactory
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.db2.GeoDataDb
import app.drive.ActionRunner
import app.files2.FileUtils
import app.layout.compose.ProgressCallback
import app.report.CrashReporter
import app.storage.StorageUtils
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.util.AppUtils
import com.dradenia.android.library.dbData.data.repository.GeoDataDatabase
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.R
import java.io.File
import java.io.InputStream
import java.nio.file.Paths
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipOutputStream

class MainDataBackupItem : BackupHandler() {

    /**
     * getTypes hands out this array itself, so every caller receives the same instance.
     */
    private val supportedTypes = arrayOf(
        BackupType.USER,
        BackupType.MIGRATE
    )

    /**
     * Set by restore when a myLibrary.db entry arrives and never reset in this class; prepare
     * reads it.
     */
    private var libraryChanged = false

    override fun getCategory(): BackupCategory {
        return BackupCategory.MAIN_DATA
    }

    override fun getTitle(): String {
        return File(AppContextHolder.app.getSecondaryDirectory(), "data/database/").absolutePath
    }

    override fun getDescription(): String {
        return "${ResourceUtils.getStringRes(R.string.points)} & " +
                ResourceUtils.getStringRes(R.string.tracks)
    }

    override fun getRequiredSpace(): Long {
        return 4L
    }

    /**
     * Sums the sizes of the three files below the given root. java.io.File.length returns 0 for a
     * missing file, so a root holding only a 10000-byte waypoints.db and a 5000-byte tracks.db
     * yields 15000.
     */
    override suspend fun computeData(file: File): Long {
        var result = 0L
        result += File(file, "data/database/myLibrary.db").length()
        result += File(file, "data/database/waypoints.db").length()
        result += File(file, "data/database/tracks.db").length()
        return result
    }

    override fun getTypes(): Array<BackupType> {
        return supportedTypes
    }

    override fun backup(zos: ZipOutputStream, file: File, progress: ProgressCallback): Boolean {
        File(file, "data/database/myLibrary.db").let { fileLib ->
            File(file, "data/database/waypoints.db").let { fileWay ->
                File(file, "data/database/tracks.db").let { fileTrc ->
                    // check
                    if (!fileLib.exists() || !fileWay.exists() || !fileTrc.exists()) {
                        // If any one of the three files is missing, nothing is written, yet the
                        // item still reports success.
                        return true
                    }

                    // notify about started backup
                    CrashReporter.get().log("[BACKUP] backupItem started")

                    // close DB
                    AppUtils.repo.close()
                    // The returned objects are discarded; these calls run after the repository is
                    // closed and before any file is copied.
                    ConfigFactory.getPointsDatabase()
                    app.util7.AppUtils.getTracksDatabase()
                    GeoDataDb.getInstance("backup-DbGeoData")
                    GeoDataCache.reload()

                    // backup DB
                    addDatabaseEntries(zos, file, fileLib, null, progress)
                    AppContextHolder.context
                    // When the data dir is null, the visibility file is skipped and only
                    // waypoints.db is written.
                    val waypointsDir = StorageUtils.getDataDir()
                    addDatabaseEntries(zos, file, fileWay,
                        waypointsDir?.let { File(it, "data/database/.mVisibleItems_dbWaypoints") }, progress)
                    // This side file goes to backupFile directly, without the existence check that
                    // addDatabaseEntries applies to the other visibility files.
                    backupFile(zos, file, "data/database/.visibleItems_gcWaypoints2", true, progress)
                    AppContextHolder.context
                    val tracksDir = StorageUtils.getDataDir()
                    addDatabaseEntries(zos, file, fileTrc,
                        tracksDir?.let { File(it, "data/database/.mVisibleItems_dbTracks") }, progress)

                    // notify about finished backup
                    CrashReporter.get().log("[BACKUP] backupItem completed")
                }
            }
        }

        return true
    }

    /**
     * Adds the database as data/database/<name> relative to dir. The visibility file's existence
     * is tested at its own path, but its entry is built from dir, data/database/ and only its file
     * name, not from the tested path.
     */
    private fun addDatabaseEntries(
        zos: ZipOutputStream,
        dir: File,
        file: File,
        visibility: File?,
        progress: ProgressCallback?
    ) {
        backupFile(zos, dir, "data/database/${file.name}", false, progress)
        if (visibility?.exists() == true) {
            backupFile(zos, dir, "data/database/${visibility.name}", true, progress)
        }
    }

    /**
     * Both waypoints.db and tracks.db must appear, compared case-insensitively; myLibrary.db is
     * not required, so an archive without the library still matches.
     */
    override fun matchesContent(analysisFileContent: AnalysisFileContent): Boolean {
        return analysisFileContent.files.firstOrNull {
            it.equals("data/database/waypoints.db", ignoreCase = true)
        } != null &&
                analysisFileContent.files.firstOrNull {
                    it.equals("data/database/tracks.db", ignoreCase = true)
                } != null
    }

    /**
     * The result depends on whether restore has already seen myLibrary.db in this instance: before
     * that the flag is false and the library folder is deleted.
     */
    override fun prepare() {
        // if library was not modified, just remove database files
        if (!libraryChanged) {
            FileUtils.deleteQuietly3(GeoDataDatabase.folderDaoProvider.value, true)
        }
    }

    /**
     * Despite its name, this closes the repository and all three databases before files are
     * overwritten. Each step runs in order, and the first SQLiteException ends the method with
     * false, so later databases are left untouched.
     */
    override fun shouldInclude(file: File): Boolean {
        // notify about started restore
        CrashReporter.get().log("[BACKUP] prepareOnRestore started")

        // close DB
        AppUtils.repo.close()
        GeoDataDb.getInstance("restore")
        GeoDataDb.getDatabase().close()

        try {
            ConfigFactory.getPointsDatabase().closeDatabase()
        } catch (e: SQLiteException) {
            // The warning toast appears only for the read/write-mode failure. Every
            // SQLiteException is still logged when the CORE category's minimum priority is at most
            // 6, and the restore is refused.
            if (e.message?.contains("Could not open the database in read/write mode") == true) {
                ToastBuilder(
                    MessageType.WARNING,
                    ToastDuration.MEDIUM
                ).apply {
                    text = ResourceUtils.getStringFormat(arrayOf<Any>("waypoints.db"), R.string.unable_to_manipulate_with_file_X)
                }.show(0L)
            }
            val category = LogCategory.CORE
            if (category.minLevel.priority <= 6) {
                (Logger.instance ?: LoggerDefault).logError(Logger.createTag(category, null), "prepareOnRestore()", e)
            }
            return false
        }

        try {
            app.util7.AppUtils.getTracksDatabase().closeDatabase()
        } catch (e: SQLiteException) {
            if (e.message?.contains("Could not open the database in read/write mode") == true) {
                ToastBuilder(
                    MessageType.WARNING,
                    ToastDuration.MEDIUM
                ).apply {
                    text = ResourceUtils.getStringFormat(arrayOf<Any>("tracks.db"), R.string.unable_to_manipulate_with_file_X)
                }.show(0L)
            }
            val category = LogCategory.CORE
            if (category.minLevel.priority <= 6) {
                (Logger.instance ?: LoggerDefault).logError(Logger.createTag(category, null), "prepareOnRestore()", e)
            }
            return false
        }

        // Here a read/write failure shows the generic unknown-problem text instead of a file name.
        try {
            GeoDataDb.getInstance("restore-DbGeoData")
            GeoDataCache.reload()
        } catch (e: SQLiteException) {
            if (e.message?.contains("Could not open the database in read/write mode") == true) {
                ToastBuilder(
                    MessageType.WARNING,
                    ToastDuration.MEDIUM
                ).apply {
                    text = ResourceUtils.getStringRes(R.string.unknown_problem)
                }.show(0L)
            }
            val category = LogCategory.CORE
            if (category.minLevel.priority <= 6) {
                (Logger.instance ?: LoggerDefault).logError(Logger.createTag(category, null), "prepareOnRestore()", e)
            }
            return false
        }

        return true
    }

    override fun restore(dir: File, inputStream: InputStream, entry: String, progress: ActionRunner?): Boolean {
        // Any entry under data/database/ counts as handled, including those isInsideDatabaseDir
        // rejects, which are dropped silently; entries with other prefixes return false.
        if (entry.startsWith("data/database/")) {
            if (!isInsideDatabaseDir(entry)) {
                return true
            }
            restoreStreamToFile(inputStream, File(dir, entry), progress)
            // Only this file name sets the flag, so an archive with just waypoints and tracks
            // leaves prepare free to delete.
            if (entry.endsWith("myLibrary.db")) {
                libraryChanged = true
            }

            return true
        }

        return false
    }

    /**
     * Normalizes the entry and accepts it only if it is relative, starts with the name elements
     * data and database, and has at least one more element. For example, data/database/tracks.db
     * has 3 elements and passes, and data/database/../x.db normalizes to data/x.db and fails.
     * data/database/ itself has 2 elements and fails, and an unparsable path returns false.
     */
    private fun isInsideDatabaseDir(entry: String): Boolean {
        return try {
            val normalized = Paths.get(entry).normalize()
            !normalized.isAbsolute && normalized.startsWith(Paths.get("data", "database")) &&
                    normalized.nameCount > 2
        } catch (e: Exception) {
            false
        }
    }

}
