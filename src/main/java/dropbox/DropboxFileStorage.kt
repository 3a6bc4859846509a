/*
 * Exposes a Dropbox account as a remote storage provider for the file browser, built on the
 * Dropbox v2 SDK. Every remote operation first calls createClient, which reloads the stored
 * credential and builds a new client. A missing credential therefore shows up as null, false, a
 * NOT_EXISTS result or a wrapped exception, depending on the method. Companion converters turn SDK
 * metadata into StorageEntry objects attached to their parent entry, and wrapException maps most
 * SDK failures to StorageException. Uploads use a single request or a resumable upload session
 * depending on file size, and downloads stream straight into the caller's OutputStream with
 * progress reporting.
 */
package dropbox

import com.dropbox.core.DbxRequestConfig

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dropbox.core.v2.DbxClientV2

import com.dropbox.core.DbxException

import app.mime.mimeTypeOf

import app.dispatch7.Dispatcher

import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.Date
import java.util.regex.Pattern


import com.dropbox.core.v2.files.DbxUserFilesRequests

import com.dropbox.core.v2.files.LookupError
import com.dropbox.core.v2.files.WriteMode
import com.dropbox.core.v2.files.Metadata
import com.dropbox.core.v2.files.DeleteResult
import com.dropbox.core.v2.files.GetMetadataErrorException
import com.dropbox.core.v2.files.UploadSessionCursor
import com.dropbox.core.v2.files.FileMetadata
import com.dropbox.core.v2.files.FolderMetadata
import com.dropbox.core.v2.files.UploadSessionFinishErrorException
import com.dropbox.core.v2.files.UploadSessionStartResult

import app.locus.background.PaidStorage

import app.file.StorageFile

import app.filebrowser.model.ProgressListener
import app.filebrowser.model.FileExistsResult as FileCheckResult
import app.filebrowser.model.ExistsState as FileState
import app.filebrowser.model.StorageProvider as RemoteStorage
import app.filebrowser.model.FileEntry as StorageEntry
import app.filebrowser.model.StorageException
import app.filebrowser.model.BrowserUiHooks as UiHooks
import app.filebrowser.model.DownloadCallback

import com.dropbox.core.oauth.DbxCredential

import app.coroutine.AppUtils

import com.dropbox.core.util.LangUtil

class DropboxFileStorage : RemoteStorage(1) {

    companion object {
        /** Color of primary Dropbox component. */
        @JvmField
        val accentColor = ColorParser.parse(-16777216, "#007ee5")

        /**
         * Builds a file entry from SDK file metadata. parent.id must be non-null, or the !! throws
         * NullPointerException. The MIME type is derived from the file name, and the modification
         * time comes from clientModified.
         */
        @JvmStatic
        fun convertFileMetadata(metadata: FileMetadata, parent: StorageEntry): StorageEntry {
            return StorageEntry(1, null).apply {
                id = metadata.id
                title = metadata.name
                parentId = parent.id!!
                length = metadata.size
                lastModified = metadata.clientModified.time
                isDirectory = false
                mimeType = metadata.name.mimeTypeOf()
                setParent(parent)
            }
        }

        /**
         * Folder counterpart of convertFileMetadata with the same parent-id precondition. No size
         * or MIME type is set, and lastModified is always -1L because no timestamp is read from
         * folder metadata.
         */
        @JvmStatic
        fun convertFolderMetadata(metadata: FolderMetadata, parent: StorageEntry): StorageEntry {
            return StorageEntry(1, null).apply {
                id = metadata.id
                title = metadata.name
                parentId = parent.id!!
                lastModified = -1L
                isDirectory = true
                setParent(parent)
            }
        }

        @JvmStatic
        fun wrapException(e: Exception): StorageException {
            // The result carries e's message and e's cause rather than e itself.
            val result = StorageException(e.message, e.cause)
            // Only a ListFolderErrorException whose path lookup failed with NOT_FOUND gets
            // errorCode 1. Every other exception, including other list-folder errors, is returned
            // with errorCode untouched.
            if (e is com.dropbox.core.v2.files.ListFolderErrorException) {
                val error = e.errorValue
                // mark path errors with the matching lookup error
                if (error.isPath && error.pathValue == LookupError.NOT_FOUND) {
                    result.errorCode = 1
                    return result
                }
            }
            return result
        }

        // convert downloaded entries into storage entries
        @JvmStatic
        fun fillEntryChildren(entry: StorageEntry, list: ArrayList<Metadata>) {
            // The entry is marked as a directory even for an empty list, and its existing children
            // are then cleared.
            entry.isDirectory = true
            // Children are collected into a new list and assigned only at the end, so the entry's
            // list is replaced in one step.
            val children = ArrayList<StorageEntry>()
            for (md in list) {
                // Only file and folder metadata produce entries. Any other subtype, such as
                // deleted-entry metadata, is logged and dropped, so the number of children can be
                // smaller than list.size.
                when (md) {
                    is FileMetadata -> children.add(convertFileMetadata(md, entry))
                    is FolderMetadata -> children.add(convertFolderMetadata(md, entry))
                    else -> {
                        val category = LogCategory.f
                        if (category.b.a <= 5) {
                            (Logger.a ?: LoggerDefault.a).c(
                                Logger.a(category, null),
                                "fillStorageEntry($entry, " +
                                        "${list.size}), unknown type of " +
                                        "metadata: $md",
                                null
                            )
                        }
                    }
                }
            }
            entry.entries = children
        }

        /**
         * Load user credentials.
         */
        @JvmStatic
        fun loadCredentials(): DbxCredential? {
            // load encoded credentials
            val encoded = (PaidStorage.prim.get("", "KEY_S_DBX_CREDENTIALS") as String?)
                .takeIf { !it.isNullOrBlank() } ?: return null

            // parse stored JSON
            val reader = DbxCredential.Reader
            // The stored value is JSON, read through a Jackson parser by DbxCredential.Reader, and
            // the parser is closed in finally whether or not readFully succeeds. Malformed JSON
            // becomes a JsonReadException. Any other IOException is rethrown as the error built by
            // LangUtil.mkAssert. A missing or blank stored value has already returned null before
            // this point.
            val value = try {
                val parser = com.fasterxml.jackson.core.JsonFactory().createParser(encoded)
                try {
                    reader.readFully(parser)
                } finally {
                    parser.close()
                }
            } catch (ex: com.fasterxml.jackson.core.JsonParseException) {
                throw com.dropbox.core.json.JsonReadException.fromJackson(ex)
            } catch (ex: IOException) {
                throw LangUtil.mkAssert("IOException reading from String", ex)
            }
            return value as DbxCredential
        }
    }

    /**
     * Client identifier and HTTP requestor used for new clients.
     */
    val clientConfig = DbxRequestConfig.newBuilder(AppUtils.getAppName() + "/" + AppUtils.getVersionName())

    /**
     * The getter is renamed on the JVM because a property named uiHooks would otherwise compile to
     * getUiHooks(), which would clash with the override below that returns this same Dispatcher.
     */
    @get:JvmName("getUiHooksDispatcher")
    val uiHooks = Dispatcher(this, 21)

    override fun getUiHooks(): UiHooks = uiHooks

    /**
     * Try to create client over authorized HTTP requestor.
     */
    fun createClient(): DbxClientV2? {
        // load stored credentials
        val credentials = loadCredentials() ?: return null

        // set HTTP requestor
        val httpRequestor = DropboxHttp.httpRequestor
            ?: throw UninitializedPropertyAccessException(
                "lateinit property httpRequestor has not been initialized"
            )
        // Credentials are checked first, so with nothing stored the method returns null before the
        // requestor is looked at. The same builder is shared by every call, so the requestor is
        // set on it again each time, and build() then creates a new DbxRequestConfig from its
        // current settings.
        clientConfig.withHttpRequestor(httpRequestor)
        val requestConfig = clientConfig.build()
        return DbxClientV2(requestConfig, credentials)
    }

    override fun delete(path: String): Boolean {
        // create client
        val client = createClient()
        // The result is true only when a client could be built and deleteV2 returned a result.
        // With no stored credential nothing is sent and the result is false. Exceptions from
        // deleteV2 propagate unchanged.
        var result: DeleteResult? = null
        if (client != null) {
            val files: DbxUserFilesRequests = client.files()
            try {
                result = files.deleteV2(path)
            } catch (ex: com.dropbox.core.v2.files.DeleteErrorException) {
                // The SDK builds the message with the route ("2/files/delete_v2") already.
                throw ex
            }
        }
        return result != null
    }

    @Throws(StorageException::class)
    override fun createFolder(
        entry: StorageEntry,
        newFolderName: String
    ): StorageEntry {
        // No separator is inserted here, so fullPath() must already end with one for the new
        // folder to land inside entry. rename and openStream join paths the same way.
        val newPath = "${entry.fullPath()}$newFolderName"

        try {
            // The !! turns a missing credential into a NullPointerException, which the catch below
            // reports like any other failure.
            val client = createClient()!!
            val info = client.files()
                .createFolderV2(newPath).metadata
            return convertFolderMetadata(info, entry)
        } catch (e: Exception) {
            e.printStackTrace()
            // The wrapper gets a message that includes the original message and the path, plus e's
            // cause.
            throw StorageException(
                "Unable to create directory $newFolderName," +
                        " path: $newPath\n\ne: ${e.message}",
                e.cause
            )
        }
    }

    /**
     * Lists the folder by entry.id, not by path, and follows cursor pages until hasMore is false,
     * building a new client for each page. All pages are gathered before fillEntryChildren runs,
     * so pages of 500, 500 and 120 entries give 1120 children in a single replacement. The same
     * entry object is returned.
     */
    override fun getEntryAt(entry: StorageEntry, index: Int): StorageEntry {
        try {
            val client = createClient()!!
            var result = client.files()
                .listFolder(entry.id)
            val allEntries = ArrayList<Metadata>()
            while (true) {
                allEntries.addAll(result.entries)
                if (!result.hasMore) {
                    // fill data to input storage entry
                    fillEntryChildren(entry, allEntries)
                    return entry
                }
                result = createClient()!!.files()
                    .listFolderContinue(result.cursor)
            }
        } catch (e: DbxException) {
            // Only DbxException is wrapped here. The NullPointerException from a missing
            // credential leaves this method as is.
            throw wrapException(e)
        }
    }

    /**
     * Only reads metadata at entry.fullPath() + name. An existing folder there yields a new folder
     * entry. A file there yields null after a warning log. A missing credential or a
     * GetMetadataErrorException also yields null. Any other exception is printed and rethrown as
     * StorageException with its cause.
     */
    @Throws(StorageException::class)
    override fun rename(entry: StorageEntry, name: String): StorageEntry? {
        val dirFullPath = entry.fullPath() + name

        // try to find directory
        try {
            // load file / folder metadata
            val md = createClient()?.let {
                it.files().getMetadata(dirFullPath)
            } ?: return null

            // check if it's a folder
            return if (md is FolderMetadata) {
                val category = LogCategory.f
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(
                        Logger.a(category, null),
                        "getDirectory(${entry.fullPath()}, $name), " +
                                "directory already exists",
                        null
                    )
                }
                convertFolderMetadata(md, entry)
            } else {
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    (Logger.a ?: LoggerDefault.a).c(
                        Logger.a(category, null),
                        "getDirectory($entry, $name), " +
                                "loaded invalid metadata: $md",
                        null
                    )
                }
                null
            }
        } catch (ex: Exception) {
            return if (ex is GetMetadataErrorException) {
                // metadata error is handled as a missing directory
                null
            } else {
                ex.printStackTrace()
                throw StorageException(
                    "Problem with check on existence of directory " +
                            "$dirFullPath\n\ne: ${ex.message}",
                    ex.cause
                )
            }
        }
    }

    /**
     * Classifies the target path by comparing the server's file size with the local document
     * length. For example, a remote 4096 bytes against a local 4096 gives EXISTS_NO_DIFF, while a
     * remote 4096 against a local 4000 gives EXISTS_SIZE_DIFF. A missing credential or a
     * GetMetadataErrorException ends in NOT_EXISTS.
     */
    @Throws(StorageException::class)
    override fun openStream(
        entry: StorageEntry,
        sourceEntry: StorageFile
    ): FileCheckResult {
        // check path
        val filePath = entry.fullPath() + sourceEntry.fileName()

        // try to find file
        try {
            // load file / folder metadata
            val md = createClient()?.let {
                it.files().getMetadata(filePath)
            } ?: return FileCheckResult(FileState.NOT_EXISTS, null)

            // check if it's a file
            if (md is FileMetadata) {
                val fileEntry = convertFileMetadata(md, entry)
                return if (fileEntry.length == sourceEntry.document.length()) {
                    val category = LogCategory.f
                    if (category.b.a <= 3) {
                        (Logger.a ?: LoggerDefault.a).b(
                            Logger.a(category, null),
                            "existsFile(${entry.fullPath()}, ${sourceEntry.fileName()}), " +
                                    "file already exists",
                            null
                        )
                    }
                    FileCheckResult(FileState.EXISTS_NO_DIFF, fileEntry)
                } else {
                    val category = LogCategory.f
                    if (category.b.a <= 3) {
                        (Logger.a ?: LoggerDefault.a).b(
                            Logger.a(category, null),
                            "existsFile(${entry.fullPath()}, ${sourceEntry.fileName()}), " +
                                    "found same named file, but different size: " +
                                    "${fileEntry.length} vs ${sourceEntry.document.length()}",
                            null
                        )
                    }
                    FileCheckResult(FileState.EXISTS_SIZE_DIFF, fileEntry)
                }
            } else {
                // Non-file metadata, such as a folder with the same name, is logged and falls
                // through to the NOT_EXISTS result at the end.
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    (Logger.a ?: LoggerDefault.a).c(
                        Logger.a(category, null),
                        "existsFile($entry, $sourceEntry), " +
                                "loaded invalid metadata: $md",
                        null
                    )
                }
            }
        } catch (ex: Exception) {
            // A GetMetadataErrorException is treated as a missing file; every other failure is rethrown.
            if (ex !is GetMetadataErrorException) {
                ex.printStackTrace()
                throw StorageException(
                    "Problem with check on existence of directory " +
                            "$filePath\n\ne: ${ex.message}",
                    ex.cause
                )
            }
        }

        // no data
        return FileCheckResult(FileState.NOT_EXISTS, null)
    }

    /**
     * Uploads sourceEntry's document to entry.fullPath() joined with sourceEntry.fileName()
     * through java.io.File. The created file is returned as a child entry of entry.
     */
    override fun copyEntry(
        entry: StorageEntry,
        sourceEntry: StorageFile,
        fileName: String,
        callback: DownloadCallback?
    ): StorageEntry {
        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(
                Logger.a(category, null),
                "putFile($entry, $sourceEntry, " +
                        "$fileName, $callback)",
                null
            )
        }

        // determine optimal upload strategy
        val fileSize = sourceEntry.document.length()
        // 8388608 bytes is 8 MiB (8 × 1024 × 1024). It is both the threshold and the size of each
        // session chunk, so a file of exactly 8388608 bytes still takes the single-request branch.
        val chunkSize = 8388608L
        if (fileSize > chunkSize) {
            // Attempts share offset and sessionId, so after the first chunk a retry resumes the
            // same session instead of starting a new one.
            val REPARSE_RETRY_COUNT = 5

            val filename = File(entry.fullPath(), sourceEntry.fileName()).absolutePath
            val file = sourceEntry.document
            var offset: Long = 0  // bytes start at 0
            var exception: Exception? = null
            var sessionId: String? = null

            // Start the upload from the beginning.
            for (i in 0 until REPARSE_RETRY_COUNT) {
                if (i > 0) {
                    System.out.printf(
                        "Retrying chunked upload (%d / %d attempts)\n",
                        i + 1, REPARSE_RETRY_COUNT
                    )
                }

                // Each attempt opens a fresh stream and skips to offset, so bytes the server
                // already accepted are not sent again.
                val inputStream = sourceEntry.openStream(Buffers.defaultSize())
                val totalSize = file.length()
                val uploaded: StorageEntry
                try {
                    // Skip past the data we've already uploaded.
                    inputStream.skip(offset)

                    // If we have no session ID, we need to start a
                    // new session together with the first chunk.
                    if (sessionId == null) {
                        // The start call sends the first chunk and returns the session id that
                        // every later cursor refers to. Progress is reported as the cumulative
                        // byte offset.
                        sessionId = (createClient()!!.files().uploadSessionStart()
                            .uploadAndFinish(inputStream, chunkSize) as UploadSessionStartResult).sessionId
                        offset += chunkSize
                        // Progress is reported after every chunk when `callback` is set.
                        callback?.onProgress(offset)
                    }

                    // Keep uploading chunks until at most one chunk
                    // is left.
                    var cursor = UploadSessionCursor(sessionId, offset)
                    // Worked example for a 20 MiB file: the start call sends 0–8 MiB (offset 8,
                    // remaining 12). One append sends 8–16 MiB (offset 16, remaining 4). The
                    // finish call sends the last 4 MiB.
                    var remaining = totalSize - offset
                    // Appending continues only while strictly more than one chunk remains, so the
                    // finish call carries at most chunkSize bytes.
                    while (remaining > chunkSize) {
                        createClient()!!.files()
                            .uploadSessionAppendV2(cursor)
                            .uploadAndFinish(inputStream, chunkSize)
                        offset += chunkSize
                        callback?.onProgress(offset)
                        cursor = UploadSessionCursor(sessionId, offset)
                        remaining = totalSize - offset
                    }

                    // Upload the rest and finish the session.
                    if (!Pattern.matches("(/(.|[\\r\\n])*)|(ns:[0-9]+(/.*)?)|(id:.*)", filename)) {
                        throw IllegalArgumentException("String 'path' does not match pattern")
                    }
                    // The commit adds the file in ADD mode, without autorename, mute or strict
                    // conflict, and with the local modification time stripped of milliseconds.
                    val commitInfo = com.dropbox.core.v2.files.CommitInfo(
                        filename, WriteMode.ADD, false,
                        LangUtil.truncateMillis(Date(file.lastModified())), false, null, false
                    )
                    val fileMetadata = createClient()!!.files()
                        .uploadSessionFinish(cursor, commitInfo)
                        .uploadAndFinish(inputStream, remaining) as FileMetadata
                    uploaded = convertFileMetadata(fileMetadata, entry)
                } catch (ex: com.dropbox.core.RetryException) {
                    // wait for the requested backoff, then retry
                    exception = ex
                    // The thread waits the server's backoff before retrying. An interrupt during
                    // the wait restores the interrupt flag and stops retrying, so the
                    // InterruptedException message ends up in the StorageException.
                    try {
                        Thread.sleep(ex.backoffMillis)
                    } catch (ie: InterruptedException) {
                        System.err.println("Error uploading to Dropbox: interrupted during backoff.")
                        Thread.currentThread().interrupt()
                        exception = ie
                        AppUtils.closeQuietly(inputStream)
                        break
                    }
                    AppUtils.closeQuietly(inputStream)
                    continue
                } catch (ex: com.dropbox.core.NetworkIOException) {
                    // A network failure retries at once, with no delay, from the current offset.
                    exception = ex
                    AppUtils.closeQuietly(inputStream)
                    continue
                } catch (ex: UploadSessionFinishErrorException) {
                    exception = ex
                    val error = ex.errorValue
                    // Only an incorrect-offset lookup failure is retried. offset takes the
                    // server's correctOffset, and the next attempt skips to it. Any other finish
                    // error stops the loop.
                    if (error.isLookupFailed && error.lookupFailedValue.isIncorrectOffset) {
                        // continue from the offset expected by the server
                        offset = error.lookupFailedValue.incorrectOffsetValue.correctOffset
                        AppUtils.closeQuietly(inputStream)
                        continue
                    }
                    AppUtils.closeQuietly(inputStream)
                    break
                } catch (ex: Exception) {
                    exception = ex
                    AppUtils.closeQuietly(inputStream)
                    break
                } catch (ex: Throwable) {
                    // Throwables that are not Exceptions close the stream and propagate unwrapped.
                    AppUtils.closeQuietly(inputStream)
                    throw ex
                }

                AppUtils.closeQuietly(inputStream)
                return uploaded
            }

            // Reached after five failed attempts or a break. The StorageException carries only the
            // last recorded message.
            System.err.println("Upload failed, ex: " + exception?.message)
            throw StorageException(exception?.message ?: "T:Unknown problem")
        } else {
            val filename = File(entry.fullPath(), sourceEntry.fileName()).absolutePath
            var openedStream: java.io.InputStream? = null

            try {
                val inStream = sourceEntry.openStream(Buffers.defaultSize())
                openedStream = inStream
                // The upload reads through this wrapper, which is given the callback and the total
                // fileSize.
                val ioStream = ProgressInputStream(
                    callback, fileSize, inStream)
                val client = createClient()!!
                val files: DbxUserFilesRequests = client.files()
                if (!Pattern.matches("(/(.|[\\r\\n])*)|(ns:[0-9]+(/.*)?)|(id:.*)", filename)) {
                    throw IllegalArgumentException("String 'path' does not match pattern")
                }
                // Uses the same write settings as the session commit: ADD mode, no autorename, not
                // muted, strict conflict off, and modification time without milliseconds.
                val upload = files.uploadBuilder(filename)
                    .withMode(WriteMode.ADD).withAutorename(false)
                    .withClientModified(LangUtil.truncateMillis(Date(sourceEntry.document.lastModified())))
                    .withMute(false).withStrictConflict(false)
                val fileMetadata = upload
                    .uploadAndFinish(ioStream) as FileMetadata
                return convertFileMetadata(fileMetadata, entry)
            } catch (ex: Exception) {
                val errorCategory = LogCategory.f
                if (errorCategory.b.a <= 6) {
                    (Logger.a ?: LoggerDefault.a).d(
                        Logger.a(errorCategory, null),
                        "putFile(${entry.fullPath()}, ${sourceEntry.description()}), " +
                                "path $filename",
                        ex
                    )
                }
                // Any failure, including a missing credential hitting !! or the path check, is
                // logged and passed through wrapException.
                throw wrapException(ex)
            } finally {
                // closing the source stream also ends the progress wrapper around it
                AppUtils.closeQuietly(openedStream)
            }
        }
    }

    /**
     * Streams the file at keyCode, used as the SDK download path, into os and reports progress
     * through DownloadProgressListener. It returns true on success and throws on failure. The
     * inner catch logs and wraps any Exception. The outer catch then closes the downloader, if one
     * was created, and rethrows. On success the downloader is closed before returning.
     */
    override fun download(
        keyCode: String,
        os: OutputStream,
        progress: ProgressListener?
    ): Boolean {
        var downloader: com.dropbox.core.DbxDownloader<FileMetadata>? = null
        try {
            try {
                downloader = createClient()!!.files()
                    .download(keyCode)!!
                // download() throws IllegalStateException itself once the downloader is closed.
                downloader.download(os, DownloadProgressListener(progress))
            } catch (e: Exception) {
                val category = LogCategory.f
                if (category.b.a <= 6) {
                    (Logger.a ?: LoggerDefault.a).d(
                        Logger.a(category, null),
                        "getFile($keyCode, $os, $progress)",
                        e
                    )
                }
                throw wrapException(e)
            }
        } catch (e: Throwable) {
            // close the downloader on failure
            downloader?.close()
            throw e
        }
        downloader?.close()
        return true
    }
}
