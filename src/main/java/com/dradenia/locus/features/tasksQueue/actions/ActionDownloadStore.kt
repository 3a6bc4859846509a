package com.dradenia.locus.features.tasksQueue.actions

import android.widget.Button
import com.dradenia.locus.core.R
import java.io.OutputStream
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import app.connectivity.StringUtils
import app.account2.UserManager2
import app.error.ErrorInfo
import jsonutils.JsonUtils
import o.RemoteCallResult
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils
import locus.api.utils.DataWriterBigEndian
import kotlin.Unit
import locus.api.utils.DataReaderBigEndian
import app.context.AppContextHolder
import kotlin.jvm.internal.Ref
import o.StringResolver
import okhttp3.OkHttpClient
import app.directory.StoreFolders
import app.map.util.LocusUtils as MapLocusUtils
import app.crypto.UserCrypto
import o.Logger
import app.util5.ConvertUtils
import o.LogLevel
import app.ui.helpers.AppHelpers
import app.files2.FileUtils as FilePathUtils
import app.streams.StreamUtils
import app.callback.StreamCallback
import app.context.FormatUtils
import app.archive.ArchiveExtractor
import app.archive.ListCallback
import app.file.StorageFile
import app.dispatch9.handleStoreItemFileChanged
import app.file.FileUtils
import app.auth3.StoreServerUtils
import app.auth3.StoreItemDownloadRequest
import app.resource.ResourceSuccess
import app.resource.ResourceError
import com.dradenia.locus.api.v2.server.data.StoreFileDownload
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail
import com.dradenia.locus.api.v2.server.data.StoreItemVersion
import maputils.StorageMessages
import app.storeitems.StoreItemsDownloads
import app.dispatch9.isMapsOnlineFolder
import app.dispatch9.buildPhotoAttachments
import app.actions4.StoreItemAction
import app.dispatch9.hasActiveFileInFolder
import app.directory.getDefaultFolderPrefix
import com.dradenia.locus.features.tasksQueue.actions.AAction
import taskresults.ExecResult
import app.notification.NotificationsFragment
import app.size.TaskState
import app.tasks3.ActionResult
import app.locus.util2.LocusUtils
import app.locus.util2.ItemSerializer
import app.locus.util2.MapFileInfo
import app.log.AppLog
import app.tasks4.StoreDownloadTasks
import app.tasks4.LocusActionsTasks
import app.tasks3.TaskQueue
import app.importer.FileImporter
import app.mapimport.DisplayMode
import app.mapimport.ViewMode
import app.files2.FileTypes
import app.picker.StoragePaths
import com.dradenia.locus.api.v2.server.data.StoreItemFile
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction

/**
 * Action for download item version from Locus Store.
 */
class ActionDownloadStore() : AAction() {

    /** Item to a part of which these actions belong. */
    @get:JvmName("getItem\$libLocusCore")
    internal var item: StoreDataItemDetail? = null

    /** Item version to a part of which these actions belong. */
    private var itemVersion: StoreItemVersion? = null

    /**
     * Number of bytes currently downloaded.
     */
    var downloadedBytes: Long = 0L

    /**
     * Id of user, for which instance has been created. This value is needed because at the moment of
     * task run, user could be already logout.
     */
    private var itemOwnerId: String = AppHelpers.sha1Hex(getCachedUserId())

    /***
     * Try to initialize actions for specific item version.
     */
    constructor(item: StoreDataItemDetail, itemVersion: StoreItemVersion) : this() {
        // The owner id was captured by the property initializer when this instance was created, so
        // execute() rejects the task if a different user is signed in when it runs.
        this.item = item
        this.itemVersion = itemVersion
    }

    /**
     * readObject ignores the version it receives, so the field order written by writeObject and
     * read by readObject must stay the same on both sides.
     */
    override fun getVersion(): Int {
        return 0
    }

    /**
     * Restore item, item version and owner of the item.
     */
    override fun readObject(version: Int, dr: DataReaderBigEndian) {
        // Layout: item presence flag, item, version presence flag, version, owner id. A false flag
        // skips that field, and it keeps its current value, which is null on a fresh instance.
        if (dr.readBoolean()) {
            item = StoreDataItemDetail(JsonUtils.parseObject(dr.readString()))
        }
        if (dr.readBoolean()) {
            itemVersion = StoreItemVersion(JsonUtils.parseObject(dr.readString()))
        }
        // The owner id is always written and always read, even when item or version are absent.
        itemOwnerId = dr.readString()
    }

    /**
     * Store item, item version and owner of the item.
     */
    override fun writeObject(dw: DataWriterBigEndian) {
        // A local copy gives a stable smart cast of the mutable property while it is written.
        val item = this.item
        if (item != null) {
            dw.writeBoolean(true)
            dw.writeString(item.toJson().toString())
        } else {
            dw.writeBoolean(false)
        }
        val itemVersion = this.itemVersion
        if (itemVersion != null) {
            dw.writeBoolean(true)
            dw.writeString(itemVersion.toJson().toString())
        } else {
            dw.writeBoolean(false)
        }
        // Storing the owner keeps the check in execute() tied to the user who created the task
        // after a restore.
        dw.writeString(itemOwnerId)
    }

    /**
     * Download item version from Store, validate it and perform actions after download.
     */
    override fun execute(): ExecResult {
        logD { "execute(), item: $item, version: $itemVersion" }

        // validate
        try {
            // validate user again
            if (AppHelpers.sha1Hex(getCachedUserId()) != itemOwnerId) {
                // Thrown here and caught below, so a mismatched owner ends as a failed result, not
                // a crash.
                throw DownloadFromStoreException(errorResult(
                        12545,
                        "T:Invalid owner of item, please download item over Store again"))
            }
            // init values
            downloadedBytes = 0

            // get all needed parameters
            val params = prepareDownloadParameters()
            logD { "execute(), parameters: $params" }

            // load metadata for item, contains URL for direct downloading
            var result: ErrorInfo? = null
            // The failure branch returns from execute() directly, so `it` in the also block is
            // always metadata from a successful call.
            doActionGetMetadata(params).run {
                when (this) {
                    is RemoteCallResult.Success -> value() as StoreFileDownload
                    is RemoteCallResult.Failure -> {
                        return ExecResult(result = errorInfo())
                    }
                }
            }.also {
                // check size against free space
                checkFreeSpace(params, it)

                // download item
                result = doActionDownload(params, it)
                // When MediaMetadataCompat() is true, later steps are skipped and this result is
                // returned unchanged.
                if (result?.isOk == false) {
                    return ExecResult(result = result)
                }
                // validate downloaded file
                result = doActionValidateDownload(params.tempFile, 1, params)
                if (result?.isOk == false) {
                    return ExecResult(result = result)
                }

                // do required actions after downloading and validation
                return doActionAfterDownload(params, it)
            }
        } catch (e: DownloadFromStoreException) {
            // Exceptions of this type carry their own result. Any other exception, including an
            // IllegalArgumentException from getRangeOffsetValue or a failed `!!`, is logged and
            // returned with code 12555 and its message.
            return ExecResult(result = e.error)
        } catch (e: Exception) {
            // log exception
            AppLog.logException(e, "execute(), item: $item, version: $itemVersion")

            // return result
            return ExecResult(result = errorResult(
                    12555, message = "${StringResolver.getString(R.string.unexpected_problem)}, ${e.message}", throwable = e))
        }
    }

    /**
     * The button is only assigned once the task reached FINISHED_SUCCESS. Returning false leaves
     * it untouched.
     * (The other version's button form: AAction here declares no such member, and this version's
     * notifications list uses [onClickAction] instead.)
     */
    fun updateActionButton(btnAction: Button, dialog: NotificationsFragment): Boolean {
        // check correct state
        if (task == null) {
            logW { "updateActionButton($btnAction, $dialog), incorrect task" }
            return false
        } else if (task?.state != TaskState.FINISHED_SUCCESS) {
            return false
        }

        // assign "display" button
        btnAction.setText(R.string.display)
        btnAction.setOnClickListener { onActionButtonClick(btnAction, this, dialog) }

        return true
    }

    /**
     * This version's click on the task in the notifications list (the member AAction declares, as
     * ActionExportTrack uses it): once the task finished successfully it displays the downloaded
     * item, as the "display" button of [updateActionButton] does; in any other state, none.
     */
    override val onClickAction: (NotificationsFragment.() -> Unit)?
        get() {
            if (task?.state != TaskState.FINISHED_SUCCESS) {
                return null
            }
            return { displayItem(this) }
        }

    /**
     * Displays the downloaded item with this version's store item display (StoreItemAction) in the
     * current activity, then closes [dialog] whatever the result is.
     */
    private fun displayItem(dialog: NotificationsFragment) {
        val item = this.item ?: return
        val activity = AppContextHolder.currentActivity ?: return
        // from its callers: StoreItemAction's kinds are 0 = open the file in the map items screen,
        // 1 = online map, other = offline map; the item's folder picks the kind, as
        // isMapsOnlineFolder (hasActiveFileInFolder) tells the online maps folder.
        val kind = when {
            hasActiveFileInFolder(item, getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAP_ITEMS_2")) -> 0
            isMapsOnlineFolder(item) -> 1
            else -> 2
        }
        StoreItemAction(item, activity, { result -> onDialogFinished(dialog, result) }, kind).invoke()
    }

    /**
     * Perform download of metadata. Result of this method is Locus Store metadata for this item.
     */
    private fun doActionGetMetadata(param: DownloadParameters): RemoteCallResult<StoreFileDownload> {
        // perform download metadata and save result to array
        // from its callers: the store's download data for the item version, asked for through the
        // store's request path (StoreItemDownloadRequest on StoreServerUtils); the call blocks, as
        // this task runs off the main thread. The boolean argument is true when a non-empty temp
        // file already exists, meaning a resumed download.
        val outcome = StoreServerUtils.sendRequest(StoreItemDownloadRequest(
                param.item.itemId,
                param.itemVersion.versionId,
                getRangeOffsetValue(param) != null))
        val result: RemoteCallResult<StoreFileDownload> = if (outcome is ResourceSuccess && outcome.data is StoreFileDownload) {
            logD { "doActionGetMetadata($param), onSuccess(${outcome.data}), new url: ${(outcome.data as StoreFileDownload).downloadUrl}" }
            RemoteCallResult.Success(outcome.data as StoreFileDownload)
        } else {
            val code = (outcome as? ResourceError)?.error?.code ?: -1
            logE { "doActionGetMetadata($param), onFailed($code)" }

            val message = "T:Unable to obtain item metadata, try again later."
            RemoteCallResult.Failure(code, message)
        }

        return result
    }

    /**
     * Download item data into the temp file. Result of this method is result of the download.
     */
    private fun doActionDownload(param: DownloadParameters,
                                 metadata: StoreFileDownload): ErrorInfo {
        logD { "doActionDownload($param, $metadata)" }

        // prepare request for item URL
        val descriptor = HttpUtils.newRequestBuilder(metadata.downloadUrl)
        // from its callers: the request is marked as a file transfer, the tag HttpUtils' timeout
        // interceptor reads (uncached, with the long read timeout the client below also gets).
        HttpUtils.setReadTimeoutTag(descriptor, 120L)
        // try to resume download, if possible
        var startPosition = false
        // startOffset[0] is the size already in the temp file and startOffset[1] is the expected
        // length. Seeding downloadedBytes with the first lets progress count bytes from earlier
        // runs.
        var startOffset = getRangeOffsetValue(param)
        if (startOffset != null) {
            descriptor.header("Range", "bytes=${startOffset[0]}-" + (if (startOffset[1] > 0) "${startOffset[1] - 1}" else ""))
            downloadedBytes = startOffset[0]

            // Example: a temp file of 1048576 bytes with an expected length of 1048576 returns
            // success without any request. An expected length below 1 never matches a positive
            // offset.
            if (downloadedBytes == startOffset[1]) {
                // current file is already totally downloaded
                logD { "  item already downloaded, continue in actions" }
                return ErrorInfo.ok()
            }
            // Passed to the output stream call below to mark a resumed download. It stays false
            // for a fresh one.
            startPosition = true
        }

        // get response data
        val info = HttpUtils.executeRequest(descriptor.build(),
                { client: OkHttpClient.Builder ->
                    // set timeout of the connection
                    client.readTimeout(120L, TimeUnit.SECONDS)
                    Unit
                })

        // On a failed response it is released here. On success it is released in the receiver's
        // finish callback.
        if (!info.isSuccessful) {
            // release response and return error
            ConvertUtils.closeQuietly(info)
            return ResponseUtils.buildErrorResult("lco, Store", info)
        }

        // Filled only by the receiver's finish callback, and read with `!!` after the transfer.
        val result = Ref.ObjectRef<ErrorInfo>()

        // initialize output stream for saving data
        val os: OutputStream? = param.tempFile.openOutputStreamWith(
                AppContextHolder.app,
                startPosition)

        // prepare receiver
        val rec: StreamCallback =
                object : StreamCallback() {

                    private var progress = 0

                    // A value of -1 means the total is unknown, and progress then stays at 0.
                    private val totalBytes = param.itemVersion.storeItemFile.fileSize

                    // Exposes the task's paused flag to the transfer.
                    override fun isEnabled(): Boolean {
                        return paused
                    }

                    // downloadedBytes includes any resumed offset, so the percentage covers the
                    // whole file. Example: 50 of 200 bytes gives 25. When the data is extracted
                    // afterwards, that is shown as 12, because download fills 0–50 and extraction
                    // 50–100.
                    override fun trimCache(readCount: Int, totalCount: Long) {
                        downloadedBytes += readCount
                        progress = 0
                        if (this.totalBytes != -1L) {
                            progress = ((downloadedBytes.toDouble() / this.totalBytes.toDouble()) * 100.0).toInt()
                        }

                        // update text
                        val message = FormatUtils
                                .formatBytesDefault(downloadedBytes) +
                                " / " + FormatUtils
                                .formatBytesDefault(this.totalBytes)
                        if (metadata.isActionUnpack) {
                            onProgressChanged(message, progress / 2)
                        } else {
                            onProgressChanged(message, progress)
                        }
                    }

                    // The response and stream are released before the result is set. An
                    // interrupted transfer yields the "downloading X interrupted" result instead
                    // of success.
                    override fun onStateChanged(interrupted: Boolean) {
                        logD { "doActionDownloadPart(), finished: " + info.code + ", interrupted: " + interrupted + ", isActive: " + !paused }
                        // release response
                        ConvertUtils.closeQuietly(info)

                        // close streams
                        if (os != null) {
                            ConvertUtils.closeQuietly(os)
                        }

                        // prepare result
                        result.element = if (!interrupted) {
                            ErrorInfo.ok()
                        } else {
                            errorResult(12540,
                                    StringResolver.getString(
                                            R.string.downloading_X_interupted, param.item.name
                                    )
                            )
                        }
                    }
                }

        // download online file and store it to our temp file
        val body = ResponseUtils.bodyAsStream(info)
        if (body == null || os == null) {
            // release response and stream before the failure below
            ConvertUtils.closeQuietly(info)
            if (os != null) {
                ConvertUtils.closeQuietly(os)
            }
        }
        StreamUtils
                .copy(body!!, os!!, rec)

        // return valid result
        return result.element!!
    }

    /**
     * Validate data from general file kept on file system.
     *
     * @param fileToDownload file to be validated
     * @param attemptNo        number of current attempt
     */
    private fun doActionValidateDownload(fileToDownload: StorageFile,
                                         attemptNo: Int,
                                         param: DownloadParameters): ErrorInfo {
        // Up to three checks with a 5 second pause between them, so at most 10 seconds of waiting.
        // Each retry hashes the same file again and nothing is downloaded again.
        logD { "doActionValidateDownload($fileToDownload, $attemptNo, $param)" }

        // check downloaded file
        if (!fileToDownload.exists(false)) {
            logE { "doActionValidateDownload($fileToDownload, $attemptNo), file not exists!" }
            // A missing file uses the same code 12549 as a hash mismatch.
            return errorResult(12549, message = "T:Downloaded file does not exists")
        }

        // get MD5 of downloaded file
        val hashDown = FileUtils.computeMd5(fileToDownload)
        // get expected MD5 hash
        val hashExp = param.itemVersion.storeItemFile.md5Hash

        // perform final check if MD5 hash is same
        logD { "doActionValidateDownload($fileToDownload, $attemptNo), test > downloaded: $hashDown, length: ${fileToDownload.document.length()}" }
        logD { "doActionValidateDownload($fileToDownload, $attemptNo), test > expected: $hashExp, length: ${param.itemVersion.storeItemFile.fileSize}, lengthFinal: ${param.itemVersion.storeItemFile.fileSizeFinal}" }
        // Hashes are compared ignoring case. A null downloaded hash counts as a mismatch.
        if (hashDown != null && hashDown.equals(hashExp, ignoreCase = true)) {
            return ErrorInfo.ok()
        }
        logE { "doActionValidateDownload($fileToDownload, $attemptNo), md5 hash do not match, test no. $attemptNo" }
        // we have several attempts to obtain file - if needed
        if (attemptNo < 3) {
            // An interrupt during the pause is swallowed and the next check still runs.
            try {
                Thread.sleep(5000)
            } catch (ignore: InterruptedException) {
            }
            return doActionValidateDownload(fileToDownload, attemptNo + 1, param)
        }

        // clear old file - it's corrupted anyway
        FileUtils.deleteQuietly(fileToDownload, false)

        // download is corrupted and we wait for user's new call
        return errorResult(
                12549,
                message = StringResolver.getString(R.string.problem_with_download_item))
    }

    /**
     * Process downloaded file (decrypt, rename or extract it) and register its files in database.
     */
    private fun doActionAfterDownload(parameters: DownloadParameters, metadata: StoreFileDownload): ExecResult {
        logD { "doActionAfterDownload($parameters, $metadata)" }

        // get target file where put downloaded file
        val zipFileName = parameters.itemVersion.storeItemFile.fileName!!
        // When both zzgao.read checks pass, the temp file is decrypted into targetDir under its
        // name plus ".lbz" and then deleted. When extraction follows, the temp file is used where
        // it is. Otherwise it is renamed to the final name.
        val fileToDownload = if (StoreDownloads.isEncrypted(parameters.item) && StoreDownloads.isEncrypted(parameters.itemVersion)) {
            // decrypt downloaded file
            val data = MapLocusUtils.decryptToByteArray(
                    FileUtils.loadBytes2(parameters.tempFile),
                    UserCrypto.getLastLocusUserAesKey2(),
                    true)
            // A null here throws, and execute() turns that into the 12555 result.
            val targetFile = parameters.targetDir
                    .createFile2("application/octet-stream",
                            FilePathUtils.removeExtension(zipFileName) + ".lbz"
                    )!!

            // save decrypted data
            FileUtils.saveBytes2(targetFile, data!!)

            // delete old source file
            FileUtils.deleteQuietly(parameters.tempFile, false)
            targetFile
        } else if (metadata.isActionUnpack) {
            parameters.tempFile
        } else {
            // rename downloaded file to its final name
            parameters.tempFile.renameTo2(zipFileName)
            // After the rename, the file is looked up again under targetDir by its final name.
            StorageFile.resolveFile(parameters.targetDir, zipFileName)!!
        }

        // collect files to be associated to database
        var filesForDatabase: MutableList<String>
        if (metadata.isActionUnpack) {
            val resUnpack = Ref.BooleanRef()
            val list = ArrayList<String>()
            val receiver: ListCallback =
                    object : ListCallback {

                        private val prefix = StringResolver
                                .getString(R.string.extracted) + ": "

                        // Progress is reported only when the percentage changes, so repeated
                        // callbacks with the same value cause no update.
                        private var lastPosition = 0

                        // For each extracted file, any info record it carries is refreshed with
                        // this item's data and written back before its path is collected.
                        override fun onItemSelected(fileOrig: StorageFile, fileUnzip: String) {
                            // try to write info file if possible
                            val rec = LocusUtils.readInfoItem(LocusUtils.getInfoFile(fileOrig))
                            if (rec?.item != null) {
                                updateItemInformation(rec, parameters)
                                LocusUtils.saveItemInformation(fileOrig, rec)
                            }

                            // add to list of files
                            list.add(fileUnzip)
                        }

                        override fun onIndexChanged(progress: Int) {
                            // notify progress
                            if (progress != lastPosition) {
                                // Maps extraction 0–100 onto 50–100, continuing the download's
                                // 0–50. For example, 40 becomes 70.
                                onProgressChanged(prefix + progress + "%", 50 + progress / 2)
                                this.lastPosition = progress
                            }
                        }

                        override fun setItems(files: List<*>, result: Boolean) {
                            resUnpack.element = result
                        }
                    }

            // extract data
            logD { "doActionAfterDownload(), unpack '$fileToDownload' to '${parameters.targetDir}'" }
            ArchiveExtractor.unpack(fileToDownload, parameters.targetDir, receiver)

            // check if task was not interrupted
            if (paused) {
                // A pause is checked before the extraction result, so a paused task reports 12540
                // even if extraction failed.
                return ExecResult(result = errorResult(
                                12540
                        ))
            }
            // throws if problems with whole operation
            logD { "doActionAfterDownload(), extract finished: ${resUnpack.element}" }
            if (!resUnpack.element) {
                return ExecResult(result = errorResult(
                        12550,
                        "T:Problem during extraction"
                ))
            }

            // check for large download
            if (fileToDownload.document.length() > 52428800L) {
                // 52428800 is 50 × 1024 × 1024 bytes.
                // from its callers: the same downloads instance as at afterItemDownloaded2 below; its
                // no-argument member opens the database and reads its records before they are written.
                StoreItemsDownloads.getDownloadsInstance().prepare()
            }

            // create database item using all unpacked files
            filesForDatabase = getFilesForDatabase(parameters.itemVersion.storeItemFile.destination!!, list)
        } else {
            // add information about file to database
            filesForDatabase = ArrayList()
            // Without extraction, exactly one path is registered, plus the info file below if one
            // is made.
            filesForDatabase.add(getRelativePath(parameters.itemVersion.storeItemFile.destination!!, fileToDownload.name))
        }

        // add write file information to database as well
        generateInfoFile(fileToDownload, parameters, metadata)?.apply {
            filesForDatabase.add(getRelativePath(parameters.itemVersion.storeItemFile.destination!!, this.name))
        }

        // fix URL and type of handle item, if possible
        handleStoreItemFileChanged(parameters.itemVersion.storeItemFile)

        // perform local only actions if defined
        if (paused) {
            // Checked again so a pause stops the run before any after-handling or database write.
            return ExecResult(result = errorResult(12540))
        }
        if (parameters.itemVersion.storeItemFile.isActionHandleMemoryFile) {
            if (!StoreDownloads.handleMemoryFile(parameters.item, fileToDownload)) {

                return ExecResult(result = errorResult(
                        12551,
                        "T:Problem with after-handling of `memory file`, this needs report!"))
            }

            // This and the next line also run in the track branch after its own check succeeds.
            metadata.setActionDeleteSource(true)
            task!!.keepAlive = true
        } else if (StoreDownloads.isTrackFile(parameters.itemVersion.storeItemFile)) {
            if (!StoreDownloads
                            .importTrack(parameters.item, fileToDownload)) {

                return ExecResult(result = errorResult(
                        12552,
                        "T:Problem with after-handling of `track`, this needs report!"))
            }
            metadata.setActionDeleteSource(true)
            task!!.keepAlive = true
        } else if (isMapsOnlineFolder(parameters.item)) {
            // Only the task flag is set here, and metadata is left unchanged.
            task!!.keepAlive = true
        }

        // save result to database
        filesForDatabase.let {
            // An empty list leaves the database untouched.
            if (it.size > 0) {
                StoreItemsDownloads.getDownloadsInstance()
                        .afterItemDownloaded2(
                                parameters.item.itemId,
                                parameters.itemVersion.versionId,
                                it)
            }
        }

        // delete source file
        if (metadata.isActionDeleteSource) {
            logD { "doActionAfterDownload(), deleteSource: ${metadata.isActionDeleteSource}" }

            // Without extraction, fileToDownload is the file just registered above, so deleting it
            // is logged as an error. It is still deleted below.
            if (!metadata.isActionUnpack) {
                logE { "doActionAfterDownload(), attempt to delete download, unpacked, file" }
            }
            FileUtils.deleteQuietly(fileToDownload, false)
        }

        // we're done, return OK
        return ExecResult(result = ErrorInfo.ok())
    }

    /**
     * Check if there is enough free space for item we want to download.
     *
     * @param parameters parameters of downloading service
     * @param metadata service result, server response
     * @throws DownloadFromStoreException if there is not enough free space
     */
    private fun checkFreeSpace(parameters: DownloadParameters, metadata: StoreFileDownload) {
        // required space, including final size if data will be extracted
        val versionInfo = parameters.itemVersion.storeItemFile
        // Extracted items need room for both the download and the result. Example: 31457280 +
        // 83886080 bytes gives 110 MB. Integer division truncates, so anything under 1 MB counts
        // as 0.
        val space = (if (metadata.isActionUnpack) {
            versionInfo.fileSize + versionInfo.fileSizeFinal
        } else {
            versionInfo.fileSize
        }) / 1024 / 1024 // to mb
        logD { "checkFreeSpace(), requiredSpace: $space" }

        if (!LocusUtils.isEnoughFreeSpace2(space, parameters.targetDir.getPath2())) {
            // not enough size on device
            val msg = StorageMessages.lowSpaceMessage(parameters.targetDir.getPath2()!!)
                    .toString()
            // Thrown out to execute(), which returns it as result 12548.
            throw DownloadFromStoreException(12548, msg)
        }
    }

    /**
     * Returns the written info file, or null when neither condition holds. A null adds nothing to
     * the database list.
     */
    private fun generateInfoFile(fileToDownload: StorageFile,
                                 parameters: DownloadParameters,
                                 metadata: StoreFileDownload): StorageFile? {
        // try to generate info file
        if (StoreDownloads.isEncrypted(parameters.itemVersion)
                || StringUtils
                        .hasValue(metadata.encryptKey)) {
            val rec: ItemSerializer = ItemSerializer()
            updateItemInformation(rec, parameters)
            if (StoreDownloads.isEncrypted(parameters.item) && rec.item != null) {
                rec.item!!
                        .setStoreInfo(
                                fileToDownload,
                                parameters.item.itemId,
                                parameters.itemVersion.versionId,
                                true,
                                metadata.encryptKey,
                                getCachedUserId())
            }
            return LocusUtils.saveItemInformation(fileToDownload, rec)
        }

        // no information file
        return null
    }

    /**
     * Get file for temp/download file.
     *
     * @param item item for which file is asked
     * @param itemVersion version for which file is asked
     * @param downloadDir initial download directory, based on settings
     * @param fileNameTemp file name for which we want file
     * @return file for downloading file
     */
    private fun getDownloadFileTemp(item: StoreDataItemDetail,
                                    itemVersion: StoreItemVersion,
                                    downloadDir: StorageFile,
                                    fileNameTemp: String): StorageFile? {
        var sourceDir = downloadDir

        // temp files for these items are located in separate download directory
        if (StoreDownloads.isEncrypted(item) && StoreDownloads.isEncrypted(itemVersion)) {
            // Uses the same condition as the decrypt branch in doActionAfterDownload, so those
            // temp files live in the DOWNLOAD_02 directory.
            sourceDir = StorageFile(
                    StoreDownloads.encryptedDownloadDir())
        }

        // If both lookups give null, prepareDownloadParameters throws with code 12547.
        var tempFile = StorageFile.resolveFile(sourceDir, fileNameTemp)
        if (tempFile == null) {
            tempFile = sourceDir.createFile2("application/octet-stream", fileNameTemp)
        }

        return tempFile
    }

    /**
     * Get list of relative paths with paths set against zipRoot.
     *
     * @param relativeDir relative directory form root of archive
     * @param files list of files to be added to list
     * @return updated list of files
     */
    private fun getFilesForDatabase(relativeDir: String, files: List<String>): MutableList<String> {
        val out = ArrayList<String>()
        // An empty list returns a new empty list and logs a warning.
        if (files.isEmpty()) {
            logW { "getFilesForDatabase($relativeDir, $files), no headers available" }
            return out
        }
        val list = files
        var i = 0
        val size = list.size
        while (i < size) {
            val relativePath = list.get(i)
            out.add(getRelativePath(relativeDir, relativePath))
            i += 1
        }
        return out
    }

    /**
     * Returns [existing size, expected length] only when the temp file exists and is non-empty,
     * otherwise null. Example: a 4000-byte file with 10000 expected gives [4000, 10000]. A
     * 12000-byte file with 10000 expected throws. An expected length below 1 disables that check.
     * Each call reads the file size again.
     */
    private fun getRangeOffsetValue(params: DownloadParameters): LongArray? {
        val expectedLength = params.itemVersion.storeItemFile.fileSize
        var startOffset = if (params.tempFile.exists(false)) {
            params.tempFile.document.length()
        } else {
            0L
        }
        require(startOffset >= 0) { "Negative startOffset:$startOffset" }
        require(expectedLength < 1 || expectedLength >= startOffset) { "startOffset > expectedLength: $startOffset $expectedLength" }
        if (startOffset > 0) {
            logD { "getRangeOffsetValue(), startOffset: $startOffset, expectedLength: $expectedLength" }
            return longArrayOf(startOffset, expectedLength)
        }
        return null
    }

    /**
     * Get only relative path form source file and source folder.
     *
     * @param dfRelPath absolute path of source folder
     * @param fileAbsPath absolute path of finally extracted file
     * @return relative path of extracted file, relative from source folder, e.g. item dir
     */
    private fun getRelativePath(dfRelPath: String, fileAbsPath: String): String {
        // modify Df root to fairly end with char '/'
        var dfRelPath = dfRelPath
        // Example: ("maps", "a/b.map/") gives "maps/a/b.map". Only one trailing slash is trimmed,
        // and leading slashes of the file path are kept.
        if (!dfRelPath.endsWith("/")) {
            dfRelPath = dfRelPath + "/"
        }
        // remove last char '/' from file's path
        var fileAbsPath = fileAbsPath
        if (fileAbsPath.endsWith("/")) {
            fileAbsPath = fileAbsPath.substring(0, fileAbsPath.length - 1)
        }
        return dfRelPath + fileAbsPath
    }

    /**
     * Checks run in this order: item (12542), version (12543), target dir (12547), temp file
     * (12547). The first missing one throws.
     */
    private fun prepareDownloadParameters(): DownloadParameters {
        // validate parameters
        val parameterItem = item ?: throw DownloadFromStoreException(
                12542,
                "T:Invalid 'item', try to download item over Store again")

        val parameterVersion = itemVersion
                ?: throw DownloadFromStoreException(
                        12543, "T:Invalid 'itemVersion', try to download item over Store again")

        // obtain target file
        val targetFileName = FilePathUtils.removeExtension(parameterVersion.storeItemFile.fileName) + ".tmp"
        // A null directory throws, with the version's write() value in the message.
        val targetDir = StoreFolders.getStoreFolder(parameterVersion.storeItemFile)
                ?: throw DownloadFromStoreException(12547, StringResolver.getString(
                        R.string.unable_to_manipulate_with_file_X, parameterVersion.storeItemFile.destination))
        val tempFile = getDownloadFileTemp(parameterItem, parameterVersion, targetDir, targetFileName)
                ?: throw DownloadFromStoreException(12547, StringResolver.getString(
                        R.string.unable_to_manipulate_with_file_X, targetFileName))

        // return result
        return DownloadParameters(
                item = parameterItem,
                itemVersion = parameterVersion,
                targetDir = targetDir,
                tempName = targetFileName,
                tempFile = tempFile
        )
    }

    /**
     * Reuses the record's existing info object, or creates one, and then appends all previews of
     * the item.
     */
    private fun updateItemInformation(itemInfo: ItemSerializer, params: DownloadParameters) {
        // fill item information
        val jInfo = itemInfo.item ?: MapFileInfo()
        // add item data
        // from its callers: the info record is ItemSerializer/MapFileInfo (LocusUtils reads and
        // saves it as "<name>.info"); the two language maps are its name and description, the
        // texts are stored under the default language (""), as ItemXmlHandler reads them back.
        val item = jInfo.name
        item.putValue(params.item.name ?: "", "")
        val itemVersion = jInfo.description
        itemVersion.putValue(params.item.description ?: "", "")
        // from its callers: the store item's provider and icon fill the record's publisher and icon
        jInfo.publisher = params.item.providerName ?: ""
        jInfo.icon = params.item.iconUrl ?: ""

        // add previews
        buildPhotoAttachments(params.item).forEach {
            jInfo.attachments.add(it)
        }

        // update info
        itemInfo.item = jInfo
    }

    /**
     * Marks the info record as describing the downloaded store file: its name and length, the
     * store item id, the version, whether it is complete, and the two store keys (the download's
     * encryption key and the owning user). From its callers: ItemSerializer writes these seven
     * values as the "storeItem" element, checkValidity compares fileName and fileLength with the
     * file, and the store opens the item by storeId; storeParam is the record's int field for the
     * version.
     */
    private fun MapFileInfo.setStoreInfo(file: StorageFile, itemId: Long, versionId: Long,
                                         complete: Boolean, encryptKey: String?, userId: String) {
        fileName = file.name
        fileLength = file.document.length()
        storeId = itemId
        storeParam = versionId.toInt()
        this.complete = complete
        storeKeyA = encryptKey
        storeKeyB = userId
    }

    /**
     * Closes the dialog whatever the result is.
     */
    private fun onDialogFinished(dialog: NotificationsFragment, result: ActionResult): Unit {
        dialog.dismiss()
        return Unit
    }

    private fun onActionButtonClick(button: Button, action: ActionDownloadStore, dialog: NotificationsFragment) {
        // item is non-null here because the button exists only after a successful run of a task
        // created with an item.
        action.displayItem(dialog)
    }

    /**
     * A failed result with [code], the user [message] and the [throwable] behind it, built as
     * DownloadFromStoreException builds its error.
     */
    private fun errorResult(code: Int, message: CharSequence? = null, throwable: Throwable? = null): ErrorInfo =
        ErrorInfo(code).also {
            it.message = message
            it.exception = throwable
        }

    /**
     * Falls back to an empty string when no user value is available.
     */
    private fun getCachedUserId(): String {
        return UserManager2.getProfileStore()?.encryptKey ?: ""
    }

    /**
     * Log debug message, if debug level is enabled.
     */
    private inline fun logD(msg: () -> String) {
        // The lambda is inline and invoked only after the level check, so disabled levels never
        // build the message.
        val logger = Logger.get()
        if (logger.minLevel.priority()
                <= LogLevel.DEBUG.priority()) {
            Logger.debug(null, Logger.tagFor(logger, null), msg())
        }
    }

    /**
     * Log warning message, if warning level is enabled.
     */
    private inline fun logW(msg: () -> String) {
        val logger = Logger.get()
        if (logger.minLevel.priority()
                <= LogLevel.WARN.priority()) {
            Logger.warn(null, Logger.tagFor(logger, null), msg())
        }
    }

    /**
     * Log error message, if error level is enabled.
     */
    private inline fun logE(msg: () -> String) {
        val logger = Logger.get()
        if (logger.minLevel.priority()
                <= LogLevel.ERROR.priority()) {
            Logger.error(null, Logger.tagFor(logger, null), msg())
        }
    }

    companion object {

        /**
         * The queue task that downloads [version] of the store item [detail]: a TaskAction carrying
         * a new ActionDownloadStore, as StoreDownloadTasks builds it.
         */
        @JvmStatic
        fun create(detail: StoreDataItemDetail, version: StoreItemVersion): TaskAction =
            StoreDownloadTasks.createStoreDownloadTask(detail, version)

        /**
         * Result of the "display" flow started from the notifications dialog: like
         * onDialogFinished, it closes the dialog whatever the result is.
         */
        @JvmStatic
        fun handleResult(dialog: NotificationsFragment, result: Any?) {
            dialog.dismiss()
        }
    }

    /**
     * Class for download parameters.
     *
     * @param item current item for downloading
     * @param itemVersion current item version of current item
     * @param targetDir target dir with file
     * @param tempFile temp file, used for downloading target
     * @param tempName name of the temp file
     */
    data class DownloadParameters(
            val item: StoreDataItemDetail,
            val itemVersion: StoreItemVersion,
            val targetDir: StorageFile,
            val tempFile: StorageFile,
            val tempName: String
    )
}

/**
 * What this action needs to know about a store download and does with special files, under the
 * names its steps use.
 */
private object StoreDownloads {

    /**
     * From its callers: an item whose data come encrypted for the user who bought it. The store
     * item carries no flag of its own in this version; a paid item (a LoCoins price) is the one
     * whose file is tied to its buyer (generateInfoFile stores the buyer's id with it).
     */
    fun isEncrypted(item: StoreDataItemDetail): Boolean = item.itemPrice.loCoins > 0f

    /**
     * From its callers: a version whose file is served encrypted. Its file type says so: the
     * decrypted data are written under the file's own name with the ".lbz" extension, so the
     * served file is an ".lbz" one.
     */
    fun isEncrypted(itemVersion: StoreItemVersion): Boolean =
        itemVersion.storeItemFile.fileName?.endsWith(".lbz", ignoreCase = true) == true

    /**
     * From its callers: the temp directory of encrypted downloads, kept apart from the target
     * folder so that undecrypted data never sit among the user's files: the "download" folder of
     * the app's cache directory.
     */
    fun encryptedDownloadDir(): java.io.File =
        java.io.File(StoragePaths.CACHE.getDirCache2(), "download").also { it.mkdirs() }

    /**
     * From its callers: a file the store sends to the temporary cache ("cache/temp", see
     * StoreItemFile.isActionHandleMemoryFile) is not kept: the app reads it and acts on it, and
     * the download's source is deleted afterwards. The files of this kind that the app acts on
     * are Locus actions (an XML of download/import actions), which are queued as their own task
     * with their content inline, as FileImporter queues the actions it builds.
     */
    fun handleMemoryFile(item: StoreDataItemDetail, file: StorageFile): Boolean {
        val data = FileUtils.loadBytes2(file) ?: return false
        val xml = String(data, Charsets.UTF_8).trim()
        if (!xml.startsWith("<?xml") || !xml.contains("locusActions")) {
            AppLog.logException(IllegalArgumentException("not Locus actions"),
                    "handleMemoryFile(${item.itemId}, ${file.name})")
            return false
        }
        if (TaskQueue.instance == null) {
            synchronized(TaskQueue.lock) {
                if (TaskQueue.instance == null) {
                    TaskQueue.instance = TaskQueue()
                }
            }
        }
        TaskQueue.instance!!.addTask(LocusActionsTasks.createLocusActionsTask(xml), true, true)
        return true
    }

    /**
     * From its callers: a store track, known by its file type (the GPS data formats the app
     * imports, and ".lbz"; not plain archives).
     */
    fun isTrackFile(file: StoreItemFile): Boolean {
        val ext = (file.fileName ?: "").substringAfterLast('.', "").lowercase()
        if (ext.isEmpty() || ext in FileTypes.zipExtensions) {
            return false
        }
        return ext == "lbz" || ext in FileTypes.gpsExtensions
    }

    /**
     * From its callers: the downloaded track is imported into the app (shown and centred, as the
     * app's other imports of downloaded data files do). The import runs here, before the source
     * is deleted; false when the file can't be read.
     */
    fun importTrack(item: StoreDataItemDetail, file: StorageFile): Boolean {
        val path = file.getPath2()
        if (path == null || !file.exists(false)) {
            return false
        }
        return try {
            FileImporter.importFileWithStyle(path, DisplayMode.SIMPLE, false, ViewMode.VIEW_AND_CENTER)
            true
        } catch (e: Exception) {
            AppLog.logException(e, "importTrack(${item.itemId}, $path)")
            false
        }
    }
}
