/*
 * Builds zip backups from the app's backup handlers, restores them, prunes old local and cloud
 * backups, and queues cloud uploads. createBackup picks enabled USER handlers from the auto-backup
 * preferences and hands them to backupDataSync2. That function writes a .temp zip that opens with
 * a .backup_info JSON entry and then holds each handler's output, renames it to .zip, and prunes
 * old files on automatic runs. restoreBackupData reverses this by streaming each zip entry to the
 * handlers that claim it. The top-level Pref fields hold the settings that saveAutoBackupSettings
 * writes, and scheduleBackupJob turns a finished file into a queued upload task plus a scheduled
 * JobScheduler job.
 */
@file:JvmName("BackupUtils")

package app.backup4

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import app.account2.UserManager2
import app.backup5.BackupHandler
import app.backup5.BackupType
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.convert.parseBooleanOr as toBooleanOrDefault
import app.convert.parseLongOrZero as toLongOrDefault
import app.directory.DirectoryUtils
import app.error.ErrorInfo
import app.file.FileUtils
import app.file.StorageFile
import app.zip.iterateEntries
import app.filebrowser.model.FileEntry
import app.filebrowser.model.StorageProvider
import app.filebrowser.parseFileItem
import app.io.closeQuietly
import app.json.JsonFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import app.locus.util2.DateFormats
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import app.runtime.AppBase
import app.tasks3.TaskQueue as TaskQueue2
import app.tasks4.BackupUploadTasks
import app.files2.FileUtils as FileNameUtils
import archive.ZipUtils
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.android.library.logger.Logger as AndroidLogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logE
import com.dradenia.kmp.logger.logW
import com.dradenia.locus.features.backup.BackupFile
import com.dradenia.locus.features.backup.BackupInfoFile
import com.dradenia.locus.features.tasksQueue.TasksServiceJob
import com.dradenia.locus.features.tasksQueue.actions.ActionUploadStorage
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction
import com.dradenia.locus.settings.Prefs
import weltatra.android.locus.R
import app.locus.background.PaidStorage
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Builds the name from the formatted current date and the app name, with spaces turned into
 * underscores, for example "<date>_My_App"; if the name lookup throws, the suffix is "App". It
 * returns null whenever the backup ends in a BackupError.
 */
fun createBackup(): StorageFile? {
    val date = DateFormats.fileNameFormat.format(Date(System.currentTimeMillis()))
    val suffix = try {
        ResourceUtils.getStringRes(R.string._app_name)
    } catch (e: Exception) {
        Logger.e("appName", LogCategory.CORE, e)
        "App"
    }
    val zipName = "${date}_${suffix.replace(" ", "_")}"

    // The saved content string says which handler ids are enabled;
    // BackupHelper.isItemEnabledOrDefault decides for handlers that string does not list.
    val selectedItems = autoBackupContent.parseBackupItems()

    val items = (AppContextHolder.app as AppBase).getSettings2().items.asSequence()
        .filter { it.types.contains(BackupType.USER) }
        .filter { BackupHelper.isItemEnabledOrDefault(it, selectedItems) }
        .toList()

    // Passing autoDelete as true sends the file to the "auto" subdirectory and prunes old zips
    // there afterwards; no progress reporter is used.
    val result = backupDataSync2(zipName, items, true, null)
    return (result as? BackupSuccess)?.value as StorageFile?
}

/**
 * The extension check ignores case, so "x.TEMP" also counts as a temp file.
 */
fun StorageFile.isTempFile(): Boolean = FileNameUtils.getExtension(name).equals("temp", true)

@JvmField
val autoBackupEnabled = PrefBoolean(
    ResourceUtils.getStringRes(R.string.KEY_B_AUTO_BACKUP_ENABLED),
    ResourceUtils.getBooleanRes(R.bool.DEFAULT_AUTO_BACKUP_ENABLED, true)
)
@JvmField
val autoBackupContent =
    PrefString("KEY_S_AUTO_BACKUP_CONTENT", "")
@JvmField
val autoBackupRepeatDays =
    PrefInteger("KEY_I_AUTO_BACKUP_REPEAT_DAYS", 6)
@JvmField
val autoBackupKeepCount = PrefInteger(
    "KEY_I_AUTO_BACKUP_KEEP_BACKUPS",
    ResourceUtils.getIntRes(R.integer.DEFAULT_AUTO_BACKUP_KEEP_BACKUPS),
    PaidStorage.prim,
    0,
    28
)
@JvmField
val autoBackupCloudStorage =
    PrefString("KEY_S_AUTO_BACKUP_CLOUD_STORAGE", "")
@JvmField
val manualBackupContent =
    PrefString("KEY_S_MANUAL_BACKUP_CONTENT", "")
@JvmField
val manualBackupCloudStorage =
    PrefString("KEY_S_MANUAL_BACKUP_CLOUD_STORAGE", "")
@JvmField
val mapBackupCloudStorage =
    PrefString("KEY_S_MAP_BACKUP_CLOUD_STORAGE", "")

/**
 * Directory problems return BackupError(0, ErrorInfo) with an action that opens directory
 * selection, so the caller can ask the user to fix it. A failing handler, a failed rename or an
 * unresolvable final file returns BackupError(-1, 4, ...), and an exception returns the thrown
 * error inside ErrorInfo.
 */
fun backupDataSync2(
    fileName: String,
    items: List<BackupHandler>,
    autoDelete: Boolean,
    reporter: ((progress: Int, message: String, errorMessage: String?) -> Unit)?
): BackupResult {
    Logger.d("backupDataSync($fileName, ${items.joinToString { it.title }}, $autoDelete)", LogCategory.CORE)

    val secondDir = AppContextHolder.app.getSecondaryDirectory()
    // An empty fileName is rejected together with a missing secondary directory, because it would
    // give nameless ".zip" and ".temp" files.
    if (secondDir == null || !secondDir.exists() || fileName.isEmpty()) {
        Logger.w("backupDataSync(), problem with ROOT directory", LogCategory.CORE)
        return BackupError(0, ErrorInfo(-1, action = { DirectoryUtils.showRootDirectorySelection() }))
    }

    // create backup
    val baseDir = if (autoDelete) {
        DirectoryUtils.getDirectoryByPath(Prefs.getDirectoryR().getDirectory(), "auto", true)
    } else {
        val directory = Prefs.getDirectoryR()
        // resolve directory before its cached access state is checked
        directory.getDirectory()
        // For manual backups the directory is used only when its cached status for its key is
        // true. Any other status gives null and leads to the selection error below.
        if (DirectoryUtils.defaultFolderStatus[directory.key] == true) {
            Prefs.getDirectoryR().getDirectory()
        } else {
            null
        }
    }
    if (baseDir == null) {
        Logger.w("backupDataSync($fileName, ${items.size}, $autoDelete), unable to prepare 'backup' directory", LogCategory.CORE)
        val directory = Prefs.getDirectoryR()
        return BackupError(0, ErrorInfo(-1, action = { DirectoryUtils.showDirectorySelection(directory) }))
    }
    // Any earlier zip with the same name is deleted first, so the later rename of the temp file
    // does not meet an existing file.
    FileUtils.deleteFile2(baseDir, "${fileName}.zip")
    val tempFile = DirectoryUtils.getChildFile(baseDir, "${fileName}.temp")
    var zos: ZipOutputStream? = null
    try {
        zos = ZipOutputStream(StorageFile.openOutput(tempFile!!, AppContextHolder.app))
        zos.setLevel(9)

        val itemsToBackup = items.map {
            ItemToBackup(secondDir, it)
        }
        itemsToBackup.forEach {
            Logger.d("  item to backup: ${it.item}, id: ${it.item.requiredSpace}, size: ${it.size}", LogCategory.CORE)
        }

        // This total is the denominator for all progress. If every size is 0, then 0 * 100.0 / 0
        // is NaN, and toInt() turns that into 0.
        val totalSize: Long = itemsToBackup.sumOf {
            it.size
        }

        // create info which will be exported
        val info = BackupInfoFile(
            userId = UserManager2.findCurrentUser(true)?.uidAs,
            backupItems = itemsToBackup.map { it.item.requiredSpace },
            backupItemsSize = itemsToBackup.map { it.size }
        )
        // The info entry is written before any handler data. It records the handler ids and sizes
        // that restoreBackupData later uses to compute its progress total.
        zos.putNextEntry(ZipEntry(".backup_info"))
        zos.write(
            JsonFactory.create(KotlinJsonAdapterFactory()).adapter(BackupInfoFile::class.java).toJson(info).toByteArray()
        )
        zos.closeEntry()
        Logger.d("  writing info: ${JsonFactory.create(KotlinJsonAdapterFactory()).adapter(BackupInfoFile::class.java).toJson(info)}", LogCategory.CORE)

        // do backup
        var isSuccess = true
        for (itemToBackup in itemsToBackup) {
            val handler = itemToBackup.item
            // Only handlers already finished are marked selected (see below), so this is the size
            // of the items before the current one. With sizes 30 and 70, the second item covers
            // the range from 30 to 100 percent.
            val handledSize = itemsToBackup.filter { it.selected }.sumOf { it.size }
            val itemStart = ((handledSize * 100.0) / totalSize).toInt()
            val itemEnd = (((handledSize + itemToBackup.size) * 100.0) / totalSize).toInt()
            reporter?.invoke(itemStart, handler.title, "")
            var lastProgress = 0; var written = 0L
            // Maps bytes written inside this item onto its slice of the overall range. With
            // itemStart 30, itemEnd 100 and 35 of 70 bytes written, progress is 50 and current is
            // 30 + 70 * 50 / 100 = 65. The reporter fires only when this value changes, and an
            // item of size 0 jumps straight to 100.
            if (!handler.backup(zos, secondDir) { entry -> written += entry.second; val progress = if (itemToBackup.size > 0L) (written * 100L / itemToBackup.size).coerceAtMost(100L).toInt() else 100
                    val current = itemStart + (itemEnd - itemStart) * progress / 100
                    if (current != lastProgress) {
                        lastProgress = current
                        reporter?.invoke(current, handler.title, "")
                    }
                }
            ) {
                // A handler that returns false stops the loop. The zip is still finished below,
                // and the temp file is then deleted.
                isSuccess = false
                break
            }
            itemToBackup.selected = true
        }
        // The reporter gets 99 before the stream is finalized; this function never reports 100
        // itself.
        reporter?.invoke(99, ResourceUtils.getStringRes(R.string.working), "")
        zos.flush()
        zos.finish()
        zos.closeQuietly()
        // Nulling the stream keeps the finally block from closing it a second time.
        zos = null

        // fire fail
        if (!isSuccess) {
            FileUtils.deleteQuietly(tempFile, false)
            Logger.w("backupDataSync($fileName, $items, $autoDelete), backup was not success", LogCategory.CORE)
            return BackupError(-1, 4, "T:Backup was not success")
        }

        // rename backup file
        if (!tempFile.renameTo2("${fileName}.zip")) {
            FileUtils.deleteQuietly(tempFile, false)
            Logger.w("backupDataSync($fileName, $items, $autoDelete), unable to rename file from 'temp' to 'zip'", LogCategory.CORE)
            return BackupError(-1, 4, "T:Unable to rename file from 'temp' to 'zip'")
        }

        // remove oldest
        if (autoDelete) {
            // Only automatic backups are pruned, and only after the new zip has its final name, so
            // the new zip counts toward the kept files.
            baseDir.deleteOldBackups()
        }

        val finalFile = StorageFile.resolveFile(baseDir, "${fileName}.zip")
        if (finalFile != null) {
            return BackupSuccess(finalFile)
        } else {
            return BackupError(-1, 4, "T:Backup was not success")
        }

    } catch (e: Exception) {
        Logger.e("backupDataSync($fileName, $items, $autoDelete)", LogCategory.CORE, e)
        FileUtils.deleteQuietly(tempFile, false)
        // Exceptions are turned into a BackupError that carries the exception itself, with empty
        // title and details.
        return BackupError(0, ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
            title = ""
            details = ""
            exception = e
        })
    } finally {
        Logger.d("backupDataSync(), backup done", LogCategory.CORE)
        // This block runs on every return path, including success. For automatic backups it
        // removes every .temp file in the directory, which also clears leftovers from earlier runs
        // that failed.
        zos?.closeQuietly()

        // remove all temporary backup files
        if (autoDelete) {
            baseDir.document.listFiles().map { StorageFile(it!!) }
                .filter { it.isTempFile() }
                .forEach {
                    FileUtils.deleteQuietly(it)
                }
        }
    }
}

/**
 * Keeps the newest keepCount zips by last-modified time. With 5 zips and keepCount 3, the list is
 * sorted oldest first and the first 2 are deleted; keepCount 0 deletes them all.
 */
fun StorageFile.deleteOldBackups() {
    // get all backup files
    val backupFiles = listFiles { f -> FileNameUtils.getExtension(f.name).equals("zip", true) }
    val keepCount = autoBackupKeepCount.getValue()

    // delete all backups which should not be kept anymore
    backupFiles.forEach {
        Logger.d("  existing backup: $it", LogCategory.CORE)
    }
    if (backupFiles.size > keepCount) {
        backupFiles
            .sortedBy { it.document.lastModified() }
            .subList(0, backupFiles.size - keepCount)
            .forEach {
                Logger.d("  deleting: $it", LogCategory.CORE)
                FileUtils.deleteQuietly(it, true)
            }
    }
}

/**
 * Picks the handlers whose flag is set in the backup. If any handler's shouldInclude check fails,
 * nothing is imported and the function returns false. It returns true only after every entry has
 * been processed and prepare() has run on each item.
 */
fun restoreBackupData(
    backup: BackupFile,
    callback: DialogLambda,
): Boolean {
    val secondDir = AppContextHolder.app.getSecondaryDirectory()
    if (secondDir == null || !secondDir.exists()) {
        Logger.w("restoreDataSync(), problem with ROOT directory", LogCategory.CORE)
        return false
    }

    val items = (AppContextHolder.app as AppBase).getSettings2().items.asSequence()
        .filter { backup.itemFlags[BackupFile.indexOfItem(it)] }
        .toList()
    items.forEach { item ->
        if (!item.shouldInclude(secondDir)) {
            Logger.w("restoreDataSync($backup), problem with restore of backup item:$item", LogCategory.CORE)
            return false
        }
    }

    // restore content of the backup file
    var handledSize = 0L
    // Looks up each chosen handler's id in the info lists and adds up the recorded sizes. Without
    // info the total is 0, and progress then stays at 0.
    val sizeTotal = backup.info?.let { info ->
        items.map {
            val index = info.backupItems.indexOf(it.requiredSpace)
            info.backupItemsSize[index]
        }.sum()
    } ?: 0L
    var lastProgress = 0
    // Adds up the bytes read across all items and calls the callback only when the whole
    // percentage changes. With a total of 200, reading 50 bytes reports 25.
    val progressListener = { readBytes: Long ->
        handledSize += readBytes
        val progress = if (sizeTotal > 0L) (handledSize * 100 / sizeTotal).toInt() else 0
        if (progress != lastProgress) {
            lastProgress = progress
            callback.onProgress(progress)
        }
    }
    try {
        // Every zip entry is offered to every chosen item, so one entry is imported by each item
        // whose compareFile accepts it. prepare() runs only after the whole archive has been read.
        iterateEntries(StorageFile.openInput(backup.file!!)!!) { input, ze ->
            items.forEach { item ->
                if (item.compareFile(ze)) {
                    item.importFile(secondDir, ze, input, progressListener)
                }
            }
        }
        items.forEach {
            it.prepare()
        }
        return true
    } catch (e: Exception) {
        Logger.e("restoreDataSync($backup)", LogCategory.CORE, e)
        return false
    }
}

/**
 * The cloud target is stored as JSON, or as an empty string when there is none. Setting up the
 * worker with REPLACE registers the periodic work again so the new settings take effect.
 */
fun saveAutoBackupSettings(
    enabled: Boolean,
    items: List<BackupItemState>,
    ageDays: Int,
    keepCount: Int,
    cloudStorage: FileEntry?,
) {
    autoBackupEnabled.setValue(enabled)
    autoBackupContent.saveBackupItems(items)
    autoBackupRepeatDays.setValue(ageDays)
    autoBackupKeepCount.setValue(keepCount)
    if (cloudStorage == null) {
        autoBackupCloudStorage.setValue("")
    } else {
        autoBackupCloudStorage.setValue(cloudStorage.toJson())
    }
    BackupHelper.setupWorker2(androidx.work.ExistingPeriodicWorkPolicy.REPLACE)
}

/**
 * Stores the states as "id:enabled" pairs joined by ";", for example "3:true;7:false".
 */
fun PrefString.saveBackupItems(items: List<BackupItemState>) {
    setValue(items.joinToString(";") { "${it.itemId}:${it.enabled}" })
}

/**
 * A null or empty preference gives null; any other value is parsed into a FileEntry.
 */
fun getAutoBackupStorage(): FileEntry? {
    return autoBackupCloudStorage.getValue()?.takeIf {
        !it.isNullOrEmpty()
    }?.parseFileItem()
}

/**
 * Pieces that do not split into exactly two parts are dropped, as are ids that are not above zero.
 * An unparseable enabled flag becomes false.
 */
fun PrefString.parseBackupItems(): ArrayList<BackupItemState> {
    return splitTrimmed(";").mapNotNullTo(ArrayList<BackupItemState>()) {
        it.split(":").takeIf {
            it.size == 2
        }?.let {
            val id = it[0].toLongOrDefault()
            val enabled = it[1].toBooleanOrDefault(false)
            if (id > 0) {
                BackupItemState(id, enabled)
            } else {
                null
            }
        }
    }
}

/**
 * Uses the same keep rule as deleteOldBackups, but only for .zip entries of the remote directory,
 * deleting them by id. If the listing has no entries, nothing is deleted.
 */
fun deleteOldCloudBackups(provider: StorageProvider, directory: FileEntry) {
    // get all backup files
    val backupFiles = provider.getEntryAt(directory, Int.MAX_VALUE).entries?.filterIsInstance<FileEntry>()?.filter {
        FileNameUtils.getExtension(it.title).equals("zip", true)
    } ?: ArrayList()
    val keepCount = autoBackupKeepCount.getValue()

    // delete all backups which should not be kept anymore
    backupFiles.forEach {
        Logger.d("  existing backup: $it", LogCategory.CORE)
    }
    if (backupFiles.size > keepCount) {
        backupFiles
            .sortedBy { it.lastModified }
            .subList(0, backupFiles.size - keepCount)
            .forEach {
                Logger.d("  deleting: $it", LogCategory.CORE)
                provider.delete(it.id)
            }
    }
}

/**
 * Does nothing when cloudStorage is null. An automatic upload is flagged for the backup manager
 * and paused, while a manual one goes to "backup_manual".
 */
fun scheduleBackupJob(
    file: StorageFile,
    automatic: Boolean,
    cloudStorage: FileEntry?
) {
    // schedule backup job
    cloudStorage?.let {
        val files = arrayListOf(file)
        val task: TaskAction = if (automatic) {
            BackupUploadTasks.createUploadTask(ResourceUtils.getStringRes(R.string.automatic_backup), files, it, "backup", false, false).apply {
                (action as ActionUploadStorage).flagBackupManager = true
                pauseTask()
            }
        } else {
            BackupUploadTasks.createUploadTask(ResourceUtils.getStringRes(R.string.manual_backup), files, it, "backup_manual", false, false)
        }

        // Double-checked creation under the queue's lock, so threads that race here end up sharing
        // a single queue instance.
        if (TaskQueue2.instance == null) {
            synchronized(TaskQueue2.lock) {
                if (TaskQueue2.instance == null) {
                    TaskQueue2.instance = TaskQueue2()
                }
            }
        }
        TaskQueue2.instance!!.addTask(task, false, true)

        val context = AppContextHolder.app
        // Job id 2 is persisted across reboots. It needs an unmetered network when the preference
        // is true and any network otherwise.
        val builder = JobInfo.Builder(2, ComponentName(context, TasksServiceJob::class.java))
        builder.setPersisted(true)
        if (Prefs.getBooleanSetting8().getValue()) {
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
        } else {
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        }
        (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(builder.build())
        Logger.d("schedule new job", LogCategory.CORE)
    }
}
