/*
 * Uploads a persisted list of local files and folders to a cloud or local storage target chosen by
 * the target entry's storage id, optionally inside a sub-path that is created first. The queue
 * calls execute(); it validates state, checks the login and Wi-Fi rules, sums the total size, then
 * walks folders recursively through uploadDirectory and uploadFile, which share the resume fields
 * currentUploadFile and currentResumeUri. Those fields are written by writeObject and restored by
 * readObject, so an interrupted task can skip files it already uploaded. Every outcome, failures
 * included, comes back as a SuccessResult wrapping an ErrorInfo.
 */
package com.dradenia.locus.features.tasksQueue.actions

import app.common.AppUtils
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.drive.DriveFileSystem
import app.file.StorageFile
import app.filebrowser.model.DownloadCallback
import app.filebrowser.model.ExistsState
import app.filebrowser.model.FileEntry
import app.filebrowser.model.StorageException
import app.filebrowser.model.StorageProvider
import app.backup4.deleteOldCloudBackups
import app.locus.core.AppHelpers
import app.network.NetworkSnapshots
import app.onedrive.OneDriveStorage
import app.storage2.LocalFileStorage
import app.util5.ObjectReader
import app.util5.ObjectWriter
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logE
import com.dradenia.kmp.logger.logW
import com.dradenia.locus.settings.Prefs
import dropbox.DropboxFileStorage
import app.error.DisplayMode
import app.error.ErrorInfo
import app.ui6.MessageSeverity as LogSeverity
import java.io.File
import weltatra.android.locus.R
import okhttp3.Call
import taskresults.ExecResult
import taskresults.ExecResult.Success as SuccessResult

/**
 * Queue action whose state must be fully set, through the secondary constructor or readObject,
 * before execute() runs.
 */
class ActionUploadStorage() : AAction() {

    companion object {}

    override fun getVersion(): Int = 3

    var flagBackupManager = false

    private var storageEntry: FileEntry? = null

    private var localFiles: MutableList<StorageFile>? = null

    private var subDirectory = ""

    private var currentUploadFile: String = ""

    @JvmField
    var currentResumeUri = ""

    /**
     * Setting the flag also cancels any in-flight upload call, so a pause aborts the transfer.
     */
    override var paused = false
        set(value) { field = value; currentUploadCall?.cancel() }

    /**
     * Only filled during execute(); it is not written by writeObject, so it starts empty after a
     * restore.
     */
    val uploadedFiles = mutableListOf<FileEntry>()

    private var useAllConnections = false

    private var overwriteFiles = false

    @JvmField
    var currentUploadCall: Call? = null

    @JvmField
    var totalSize: Long = 0
    @JvmField
    var uploadedSize: Long = 0

    /**
     * The write order here must match the read order in readObject exactly; the trailing booleans
     * are the fields gated by version there.
     */
    override fun writeObject(dw: ObjectWriter) {
        // A null entry is written as an empty string, which readObject treats as no entry.
        dw.writeString(storageEntry?.toJson())
        dw.writeString(subDirectory)
        // Only file keys are stored; with no list a count of 0 is written, and readObject then
        // leaves localFiles null.
        localFiles?.let { files ->
            dw.writeInt(files.size)
            for (file in files) {
                dw.writeString(file.key)
            }
        } ?: dw.writeInt(0)
        dw.writeString(currentUploadFile)
        dw.writeString(currentResumeUri)
        dw.writeBoolean(useAllConnections)
        dw.writeBoolean(overwriteFiles)
        dw.writeBoolean(flagBackupManager)
    }

    override fun readObject(version: Int, dr: ObjectReader) {
        dr.readString().let { json ->
            if (json.isNotEmpty()) {
                storageEntry = AppUtils.parseFileItem(json)
            }
        }
        subDirectory = dr.readString()
        val len = dr.readInt()
        if (len > 0) {
            localFiles = mutableListOf()
            for (i in 0 until len) {
                localFiles?.add(StorageFile(dr.readString()))
            }
        }
        currentUploadFile = dr.readString()
        currentResumeUri = dr.readString()
        // Older versions lack the later booleans, so they keep their false defaults; for example,
        // version 1 data restores useAllConnections but not overwriteFiles or flagBackupManager.
        if (version >= 1) {
            useAllConnections = dr.readBoolean()
        }
        if (version >= 2) {
            overwriteFiles = dr.readBoolean()
        }
        if (version >= 3) {
            flagBackupManager = dr.readBoolean()
        }
    }

    constructor(
        storageEntry: FileEntry,
        subDir: String = "",
        files: List<StorageFile>,
        useAllConnections: Boolean = false,
        overwriteFiles: Boolean = false
    ) : this() {
        this.storageEntry = storageEntry
        this.subDirectory = subDir
        // Copied into a new list so the action holds its own list.
        this.localFiles = ArrayList(files)
        this.useAllConnections = useAllConnections
        this.overwriteFiles = overwriteFiles
    }

    private fun pauseUpload(value: Boolean) {
        this.paused = value

        currentUploadCall?.cancel()
    }

    private fun isUploadPaused(): Boolean {
        return paused
    }

    override fun execute(): ExecResult {
        Logger.d { "execute(), entry: $storageEntry, subDir: $subDirectory, localFiles: ${localFiles?.joinToString()}" }

        // check required values
        val entry = storageEntry
        // A restored action with zero files has a null list and ends here too.
        if (entry == null || localFiles.isNullOrEmpty()) {
            Logger.w { "execute(), invalid entry" }
            return SuccessResult(ErrorInfo(12541, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                message = "T:Invalid entry"
                details = ""
                exception = null
            })
        }

        // initialize cloud factory
        val fs = when (entry.storageId) {
            // Ids 0 to 3 select the local, Dropbox, Drive and OneDrive providers; any other id
            // gives no provider.
            0 -> LocalFileStorage()
            1 -> DropboxFileStorage()
            2 -> DriveFileSystem()
            3 -> OneDriveStorage()
            else -> null
        }
        if (fs == null) {
            Logger.w { "execute(), invalid factory instance for ${entry.storageId}" }
            return SuccessResult(ErrorInfo(12575, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                message = "T:Unable to identify Cloud storage. Please try upload again manually"
                details = ""
                exception = null
            })
        }

        // initialize cloud interface
        if (fs.uiHooks.isReadOnly() && !fs.uiHooks.isMultiSelect()) {
            // check if it's requested to restart cloud service
            if (task!!.restartPending) {
                // Binding the current activity is only attempted when the task is marked for
                // restart; the login message is returned either way.
                fs.uiHooks.bindActivity(AppContextHolder.currentActivity!!)
            }

            // show proper info
            val msg = ResourceUtils.getStringRes(R.string.valid_login_required)
            return SuccessResult(ErrorInfo(12576, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                message = msg
                details = ""
                exception = null
            })
        }

        // check availability of active internet connection in case that we are not on Wi-Fi and
        // wi-fi is mandatory
        if (!useAllConnections && Prefs.isUploadWifiOnly.value && !NetworkSnapshots.isWifiAvailable()) {
            Logger.d { "execute(), wi-fi required, but not available" }
            task?.pauseTask(true)
            pauseUpload(true)

            // show message
            val msg = ResourceUtils.getStringRes(R.string.problem_with_internet_connection)
            return SuccessResult(ErrorInfo(10099, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                message = msg
                details = ""
                exception = null
            })
        }

        // calculate total size
        uploadedSize = 0
        totalSize = 0
        for (f in localFiles.orEmpty()) {
            totalSize += if (f.document.hasSize()) f.document.length else {
                f.path?.let { path ->
                    val stats = AppHelpers.getDirectoryStats(File(path))
                    stats.sizeBytes
                } ?: run {
                    Logger.w { "upload entry without filesystem path, size not counted" }
                    0L
                }
            }
        }

        // upload files or directory
        try {
            var item: FileEntry = entry
            if (subDirectory.isNotEmpty()) {
                // Empty segments are dropped, so "a//b/" creates or reuses "a" and then "b" inside
                // it; the last one becomes the target.
                for (p in subDirectory.split("/").asSequence().filterNot { it.isEmpty() }) {
                    item = createDirectory(fs, item, p)
                }
            }
            for (f in localFiles.orEmpty()) {
                if (f.document.isFolder) {
                    // Top-level folders are not recreated remotely: their contents go straight
                    // into the target, and only nested folders get their own directories.
                    uploadDirectory(fs, item, f, false)
                } else {
                    uploadFile(fs, item, f)

                    // check if there is a file with info about that set, if YES then add it too
                    f.parent?.findFile2("${f.name}.info")?.let { dd ->
                        uploadFile(fs, item, dd)
                    }
                }
            }

            // delete old cloud backups
            if (flagBackupManager) {
                // Runs only after every upload succeeded, on the final target directory.
                deleteOldCloudBackups(fs, item)
            }

            // all done so far
            val msg = ResourceUtils.getStringRes(R.string.process_successful)
            return SuccessResult(ErrorInfo(10600, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                severity = LogSeverity.INFO
                displayMode = DisplayMode.SIMPLE
                iconRes = R.drawable.ill_success
                message = ResourceUtils.getStringRes(R.string.congrats)
                details = msg
            })

        } catch (e: StorageException) {
            Logger.e(e) {
                "execute(), problem with upload of $localFiles, " +
                        "e: ${e.errorCode}, ${if (e.extraMessage.isNullOrEmpty()) e.message else e.extraMessage}"
            }
            // This is the same code the Wi-Fi check returns; only then is the upload paused so the
            // task can be resumed later.
            if (e.errorCode == 10099) {
                pauseUpload(true)
            }
            return SuccessResult(e.toErrorInfo())
        }
    }

    /**
     * createDir is false for the top-level call from execute() and true for each nested folder.
     */
    private fun uploadDirectory(factory: StorageProvider, dir: FileEntry, item: StorageFile, createDir: Boolean) {
        var saveToEntry = dir
        if (createDir) {
            saveToEntry = createDirectory(factory, dir, item.name)
        }
        for (f in item.listFiles(null)) {
            if (f.document.isFolder) {
                // upload directory content if "subdir" is located in directory
                uploadDirectory(factory, saveToEntry, f, true)
            } else {
                // upload file if we are dealing with the file
                uploadFile(factory, saveToEntry, f)
            }
        }
    }

    private fun uploadFile(factory: StorageProvider, destDir: FileEntry, file: StorageFile) {
        Logger.d { "uploadFile($factory, ${destDir.id}, $file)" }
        // check if need to resume previous upload
        if (currentUploadFile.isNotEmpty()) {
            if (file.path != currentUploadFile) {
                Logger.d { "uploadFile(${destDir.buildPathString()}, ${file.path}), probably already uploaded file" }
                return
            }
        }

        // delete old data on side to ensure overwrite
        val existsState = factory.openStream(destDir, file)
        Logger.d {
            "uploadFile(${destDir.buildPathString()}, ${file.path}), exists, diff: ${existsState.result}, overwrite: $overwriteFiles"
        }
        if (existsState.exists) {
            val entry = existsState.entry
            if (entry != null) {
                // EXISTS_SIZE_DIFF always deletes and re-uploads; EXISTS_NO_DIFF deletes only when
                // overwriteFiles is set; any other result keeps the remote entry and still
                // uploads.
                val shouldDelete = when (existsState.result) {
                    ExistsState.EXISTS_NO_DIFF -> overwriteFiles
                    ExistsState.EXISTS_SIZE_DIFF -> true
                    else -> false
                }
                if (shouldDelete) {
                    val ok = factory.deleteEntry(entry.id)
                    // A failed delete aborts the whole run through the StorageException handler in
                    // execute().
                    if (!ok) throw StorageException("Unable to delete entry ${entry.title}")
                } else if (existsState.result == ExistsState.EXISTS_NO_DIFF) {
                    uploadedFiles.add(entry)
                    uploadedSize += file.document.length()
                    return
                }
            }
        }

        // upload file
        currentUploadFile = file.path ?: ""
        // The stored resume URI is passed in so the provider can continue an earlier transfer of
        // this file.
        val entry = factory.copyEntry(destDir, file, currentResumeUri, object : DownloadCallback {
            override fun onProgress(total: Long) {}
            override fun onStatus(statusString: String) {}
            // Only the started call is kept, so a cancel can stop the upload.
            override fun onCallStarted(call: Call) { currentUploadCall = call }
        })
        uploadedFiles.add(entry)
        uploadedSize += file.document.length()
        Logger.d { "uploadFile(${destDir.buildPathString()}, ${file.path}), result: true" }

        // reset resume values
        currentUploadFile = ""
        currentResumeUri = ""
        currentUploadCall = null
    }

    /**
     * The entry returned by rename is used when it is not null; otherwise a new folder with that
     * name is created under dir.
     */
    private fun createDirectory(factory: StorageProvider, dir: FileEntry, name: String): FileEntry {
        return factory.rename(dir, name)
            ?: factory.createFolder(dir, name)
    }
}
