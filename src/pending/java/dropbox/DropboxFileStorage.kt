package dropbox

import buffers.Buffers

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.android.gms.internal.ads.bn0_2

import d80.p_2

import filetype.FileTypes

import hooks.StorageHooks

import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.Date
import java.util.regex.Pattern

import kotlin.system.exitProcess

import app.input.a0_2

import p80.e0_2
import p80.f1_2
import p80.h0_2
import p80.j_2
import p80.l0_2
import p80.p0_2
import p80.q0_2
import p80.q_2
import p80.s_2
import p80.t0_2
import p80.z0_2

import app.locus.background.PaidStorage

import source.SourceFile

import storage.DownloadListener
import storage.FileCheckResult
import storage.FileState
import storage.RemoteStorage
import storage.StorageEntry
import app.filebrowser.model.StorageException
import storage.UiHooks
import storage.UploadListener

import ui.ColorParser

import app.coroutine.AppUtils

import app.support3.e_2

class DropboxFileStorage : RemoteStorage(1) {

    companion object {
        /** Color of primary Dropbox component. */
        @JvmField
        val accentColor = ColorParser.parse(-16777216, "#007ee5")

        @JvmStatic
        fun convertFileMetadata(metadata: q_2, parent: StorageEntry): StorageEntry {
            return StorageEntry().apply {
                id = metadata.f
                name = metadata.a
                // `parent.id` must be set, otherwise this throws.
                parentId = parent.id!!
                size = metadata.j
                modified = metadata.g.time
                isDirectory = false
                fileType = FileTypes.fromName(metadata.a)
                setParent(parent)
            }
        }

        @JvmStatic
        fun convertFolderMetadata(metadata: s_2, parent: StorageEntry): StorageEntry {
            return StorageEntry().apply {
                id = metadata.f
                name = metadata.a
                parentId = parent.id!!
                // -1 marks a folder with no modification time.
                modified = -1L
                isDirectory = true
                setParent(parent)
            }
        }

        @JvmStatic
        fun wrapException(e: Exception): StorageException {
            // Only the message and cause of `e` are copied; `code` stays unset except for the
            // lookup case below.
            val result = StorageException(e.message, e.cause)
            if (e is p80.c0_2) {
                val error = e.a
                // mark path errors with the matching lookup error
                if (error.a == 1 && error.b == e0_2.c) {
                    result.code = 1
                    return result
                }
            }
            return result
        }

        // convert downloaded entries into storage entries
        @JvmStatic
        fun fillEntryChildren(entry: StorageEntry, list: ArrayList<h0_2>) {
            // The entry is marked as a directory even for an empty list, and its existing children
            // are then left unchanged.
            entry.isDirectory = true
            if (list.isNotEmpty()) {
                val children = ArrayList<StorageEntry>()
                for (md in list) {
                    when (md) {
                        is q_2 -> children.add(convertFileMetadata(md, entry))
                        is s_2 -> children.add(convertFolderMetadata(md, entry))
                        else -> {
                            val category = LogCategory.CORE
                            if (category.minPriority.value <= 5) {
                                (Logger.instance ?: LoggerDefault).warn(
                                    Logger.buildTag(category, null),
                                    "fillStorageEntry($entry, " +
                                            "${list.size}), unknown type of " +
                                            "metadata: $md",
                                    null
                                )
                            }
                        }
                    }
                }
                // Children are replaced as a whole, not merged with earlier ones.
                entry.children = children
            }
        }

        /**
         * Load user credentials.
         */
        @JvmStatic
        fun loadCredentials(): i80.b_2? {
            // load encoded credentials
            val encoded = (PaidStorage.prim.get("", "KEY_S_DBX_CREDENTIALS") as String?)
                .takeIf { !it.isNullOrBlank() } ?: return null

            // parse stored JSON
            val reader = i80.b_2.f
            val value = try {
                val parser = h80.c_2.d.d(encoded)
                try {
                    reader.f(parser)
                } finally {
                    // The parser is closed whether or not parsing succeeds; parse errors and IO
                    // errors are rethrown as different exception types.
                    parser.close()
                }
            } catch (ex: y80.h_2) {
                throw h80.a_2.b(ex)
            } catch (ex: IOException) {
                throw e_2.G(ex, "IOException reading from String")
            }
            return value as i80.b_2
        }
    }

    /**
     * Client identifier and HTTP requestor used for new clients.
     */
    val clientConfig = bn0_2(AppUtils.getAppName() + "/" + AppUtils.getVersionName())

    val uiHooks = StorageHooks(this, 21)

    override fun getUiHooks(): UiHooks = uiHooks

    /**
     * Try to create client over authorized HTTP requestor.
     */
    fun createClient(): h30.b_2? {
        // load stored credentials
        val credentials = loadCredentials() ?: return null

        // set HTTP requestor
        val httpRequestor = g80.c_2.b
            ?: throw UninitializedPropertyAccessException(
                "lateinit property httpRequestor has not been initialized"
            )
        // The requestor is assigned on every call, so each new client uses the current one.
        clientConfig.c = httpRequestor
        val requestConfig = nc0.e_2(clientConfig.b as String, httpRequestor)
        return h30.b_2(requestConfig, credentials)
    }

    /**
     * Returns false when there are no credentials or the call returns no result; an API error is
     * rethrown with its route in the message.
     */
    override fun delete(path: String): Boolean {
        // create client
        val client = createClient()
        var result: j_2? = null
        if (client != null) {
            val files = client.b as a0_2
            val arg = p80.h_2(path, null)
            try {
                val rawClient = files.b as l80.a_2
                result = rawClient.g(
                    "api.dropboxapi.com", "2/files/delete_v2", arg,
                    p80.a_2.f, p80.a_2.g, p80.d_2.d
                ) as j_2?
            } catch (ex: d80.w_2) {
                val error = ex.a as p80.i_2
                val message = d80.f_2.a(ex.b, error, "2/files/delete_v2")
                throw p80.f_2(message)
            }
        }
        return result != null
    }

    @Throws(StorageException::class)
    override fun createFolder(
        entry: StorageEntry,
        newFolderName: String
    ): StorageEntry {
        // The name is appended directly to `fullPath()` with no separator added.
        val newPath = "${entry.fullPath()}$newFolderName"

        try {
            // Missing credentials also end up as a StorageException here, since the null check
            // throws inside the try.
            val client = createClient()!!
            val info = (client.b as a0_2)
                .B(newPath).f
            return convertFolderMetadata(info, entry)
        } catch (e: Exception) {
            e.printStackTrace()
            throw StorageException(
                "Unable to create directory $newFolderName," +
                        " path: $newPath\n\ne: ${e.message}",
                e.cause
            )
        }
    }

    override fun getEntryAt(entry: StorageEntry, index: Int): StorageEntry {
        try {
            val client = createClient()!!
            var result = (client.b as a0_2)
                .P(entry.id)
            val allEntries = ArrayList<h0_2>()
            // Pages are collected until the listing reports no more entries, then all of them are
            // applied at once.
            while (true) {
                allEntries.addAll(result.a)
                if (!result.c) {
                    // fill data to input storage entry
                    fillEntryChildren(entry, allEntries)
                    return entry
                }
                result = (createClient()!!.b as a0_2)
                    .Q(result.b)
            }
        } catch (e: p_2) {
            // Only errors of this type are converted; other exceptions propagate unchanged.
            throw wrapException(e)
        }
    }

    @Throws(StorageException::class)
    override fun getDirectory(entry: StorageEntry, name: String): StorageEntry? {
        val dirFullPath = entry.fullPath() + name

        // try to find directory
        try {
            // load file / folder metadata
            val md = createClient()?.let {
                (it.b as a0_2).G(dirFullPath)
            } ?: return null

            // check if it's a folder
            return if (md is s_2) {
                val category = LogCategory.CORE
                if (category.minPriority.value <= 3) {
                    (Logger.instance ?: LoggerDefault).debug(
                        Logger.buildTag(category, null),
                        "getDirectory(${entry.fullPath()}, $name), " +
                                "directory already exists",
                        null
                    )
                }
                convertFolderMetadata(md, entry)
            } else {
                val category = LogCategory.CORE
                if (category.minPriority.value <= 5) {
                    (Logger.instance ?: LoggerDefault).warn(
                        Logger.buildTag(category, null),
                        "getDirectory($entry, $name), " +
                                "loaded invalid metadata: $md",
                        null
                    )
                }
                null
            }
        } catch (ex: Exception) {
            return if (ex is p80.w_2) {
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

    @Throws(StorageException::class)
    override fun getFile(
        entry: StorageEntry,
        sourceEntry: SourceFile
    ): FileCheckResult {
        // check path
        val filePath = entry.fullPath() + sourceEntry.fileName()

        // try to find file
        try {
            // load file / folder metadata
            val md = createClient()?.let {
                (it.b as a0_2).G(filePath)
            } ?: return FileCheckResult(FileState.NOT_EXISTS, null)

            // check if it's a file
            if (md is q_2) {
                val fileEntry = convertFileMetadata(md, entry)
                // Files are compared by size only, so a same-sized file with other content counts
                // as unchanged.
                return if (fileEntry.size == sourceEntry.file.l()) {
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 3) {
                        (Logger.instance ?: LoggerDefault).debug(
                            Logger.buildTag(category, null),
                            "existsFile(${entry.fullPath()}, ${sourceEntry.fileName()}), " +
                                    "file already exists",
                            null
                        )
                    }
                    FileCheckResult(FileState.EXISTS_NO_DIFF, fileEntry)
                } else {
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 3) {
                        (Logger.instance ?: LoggerDefault).debug(
                            Logger.buildTag(category, null),
                            "existsFile(${entry.fullPath()}, ${sourceEntry.fileName()}), " +
                                    "found same named file, but different size: " +
                                    "${fileEntry.size} vs ${sourceEntry.file.l()}",
                            null
                        )
                    }
                    FileCheckResult(FileState.EXISTS_SIZE_DIFF, fileEntry)
                }
            } else {
                val category = LogCategory.CORE
                if (category.minPriority.value <= 5) {
                    (Logger.instance ?: LoggerDefault).warn(
                        Logger.buildTag(category, null),
                        "existsFile($entry, $sourceEntry), " +
                                "loaded invalid metadata: $md",
                        null
                    )
                }
            }
        } catch (ex: Exception) {
            // A `p80.w_2` failure is treated as a missing file; every other failure is rethrown.
            if (ex !is p80.w_2) {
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

    override fun copyEntry(
        entry: StorageEntry,
        sourceEntry: SourceFile,
        fileName: String,
        callback: UploadListener?
    ): StorageEntry {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.buildTag(category, null),
                "putFile($entry, $sourceEntry, " +
                        "$fileName, $callback)",
                null
            )
        }

        // determine optimal upload strategy
        val fileSize = sourceEntry.file.l()
        // Files above 8388608 bytes (8 MiB) go through an upload session in 8 MiB chunks; smaller
        // files are sent in one request.
        val chunkSize = 8388608L
        if (fileSize > chunkSize) {
            // Each attempt reopens the source stream, but `offset` and `sessionId` carry over, so
            // a retry resumes instead of restarting.
            val REPARSE_RETRY_COUNT = 5

            val filename = File(entry.fullPath(), sourceEntry.fileName()).absolutePath
            val file = sourceEntry.file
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

                val inputStream = sourceEntry.openStream(Buffers.defaultSize())
                val totalSize = file.l()
                val uploaded: StorageEntry
                try {
                    // Skip past the data we've already uploaded.
                    inputStream.skip(offset)

                    // If we have no session ID, we need to start a
                    // new session together with the first chunk.
                    if (sessionId == null) {
                        // The session id is set only once, so a retry never starts a second
                        // session and appends to the existing one.
                        sessionId = ((createClient()!!.b as a0_2).Y()
                            .p(k80.a_2(inputStream, chunkSize)) as z0_2).a
                        offset += chunkSize
                        // `callback` must be non-null on this path, since progress is reported
                        // after every chunk.
                        callback!!.onProgress(offset)
                    }

                    // Keep uploading chunks until at most one chunk
                    // is left.
                    var cursor = q0_2(sessionId, offset)
                    var remaining = totalSize - offset
                    // The loop stops with at most one chunk left, because the final bytes are sent
                    // together with the commit.
                    while (remaining > chunkSize) {
                        (createClient()!!.b as a0_2)
                            .W(cursor)
                            .p(k80.a_2(inputStream, chunkSize))
                        offset += chunkSize
                        callback!!.onProgress(offset)
                        cursor = q0_2(sessionId, offset)
                        remaining = totalSize - offset
                    }

                    // Upload the rest and finish the session.
                    if (!Pattern.matches("(/(.|[\\r\\n])*)|(ns:[0-9]+(/.*)?)|(id:.*)", filename)) {
                        throw IllegalArgumentException("String 'path' does not match pattern")
                    }
                    val commitInfo = p80.b_2(
                        filename, f1_2.c, false,
                        e_2.W(Date(file.k())), false, null, false
                    )
                    val fileMetadata = (createClient()!!.b as a0_2)
                        .X(cursor, commitInfo)
                        .p(k80.a_2(inputStream, remaining)) as q_2
                    uploaded = convertFileMetadata(fileMetadata, entry)
                } catch (ex: d80.c0_2) {
                    // wait for the requested backoff, then retry
                    exception = ex
                    try {
                        Thread.sleep(ex.a)
                    } catch (ie: InterruptedException) {
                        System.err.println("Error uploading to Dropbox: interrupted during backoff.")
                        exitProcess(1)
                    }
                    AppUtils.closeQuietly(inputStream)
                    continue
                } catch (ex: d80.a0_2) {
                    exception = ex
                    AppUtils.closeQuietly(inputStream)
                    continue
                } catch (ex: t0_2) {
                    exception = ex
                    val error = ex.a
                    // For this error kind the server reports the offset it has, so the next
                    // attempt skips to that offset rather than the local one.
                    if (error.a == 1 && error.a().a == 2) {
                        // continue from the offset expected by the server
                        offset = ex.a.a().b.a
                        AppUtils.closeQuietly(inputStream)
                        continue
                    }
                    AppUtils.closeQuietly(inputStream)
                    // Any other session error stops retrying and is reported below.
                    break
                } catch (ex: Exception) {
                    exception = ex
                    AppUtils.closeQuietly(inputStream)
                    break
                } catch (ex: Throwable) {
                    // Non-Exception throwables still close the stream but skip the retry handling
                    // and propagate unchanged.
                    AppUtils.closeQuietly(inputStream)
                    throw ex
                }

                AppUtils.closeQuietly(inputStream)
                return uploaded
            }

            // Reached only after all five attempts failed or a non-retryable error broke the loop.
            System.err.println("Upload failed, ex: " + exception?.message)
            throw StorageException(exception?.message ?: "T:Unknown problem")
        } else {
            val filename = File(entry.fullPath(), sourceEntry.fileName()).absolutePath

            try {
                val inStream = sourceEntry.openStream(Buffers.defaultSize())
                // Wrapping the stream lets the single-request upload report progress through
                // `callback`.
                val ioStream = ProgressInputStream(
                    callback, fileSize, inStream)
                val client = createClient()!!
                val files = client.b as a0_2
                // Same path rule as the chunked commit, checked before any upload request is made.
                if (!Pattern.matches("(/(.|[\\r\\n])*)|(ns:[0-9]+(/.*)?)|(id:.*)", filename)) {
                    throw IllegalArgumentException("String 'path' does not match pattern")
                }
                val uploadArg = l0_2(
                    filename, f1_2.c, false,
                    e_2.W(Date(sourceEntry.file.k())),
                    false, null, false, null
                )
                val rawClient = files.b as l80.a_2
                val upload = rawClient.h(
                    "content.dropboxapi.com", "2/files/upload",
                    uploadArg, p80.a_2.A
                )
                val fileMetadata = p0_2(upload, p80.a_2.m, p80.d_2.k, null, 3)
                    .p(ioStream) as q_2
                return convertFileMetadata(fileMetadata, entry)
            } catch (ex: Exception) {
                val errorCategory = LogCategory.CORE
                if (errorCategory.minPriority.value <= 6) {
                    (Logger.instance ?: LoggerDefault).error(
                        Logger.buildTag(errorCategory, null),
                        "putFile(${entry.fullPath()}, ${sourceEntry.description()}), " +
                                "path $filename",
                        ex
                    )
                }
                throw wrapException(ex)
            }
        }
    }

    override fun download(
        keyCode: String,
        os: OutputStream,
        progress: DownloadListener?
    ): Boolean {
        var downloader: d80.o_2? = null
        try {
            // The inner catch logs and converts the error; the outer catch closes the downloader
            // for any failure, including the converted one.
            try {
                downloader = (createClient()!!.b as a0_2)
                    .C(keyCode)!!
                if (downloader.c) {
                    throw IllegalStateException("This downloader is already closed.")
                }
                v70.c_2.a(downloader.b, os, DownloadProgressListener(progress))
            } catch (e: Exception) {
                val category = LogCategory.CORE
                if (category.minPriority.value <= 6) {
                    (Logger.instance ?: LoggerDefault).error(
                        Logger.buildTag(category, null),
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
        // On success the downloader is closed here, since the outer catch runs only on failure.
        downloader?.close()
        return true
    }
}
