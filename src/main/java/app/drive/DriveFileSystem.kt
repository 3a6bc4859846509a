package app.drive

import app.account2.Account2
import app.account2.AccountType
import app.accountstore.Account2Store
import app.context.ResourceUtils
import app.convert.parseBooleanOr
import app.convert.enumValueOf as parseEnum
import app.convert.parseIntOr
import app.convert.parseLongOrZero
import app.streams.StreamUtils
import app.dispatch7.Dispatcher
import app.file.StorageFile
import app.filebrowser.model.DownloadCallback
import app.filebrowser.model.ExistsState
import app.filebrowser.model.FileEntry
import app.filebrowser.model.FileExistsResult
import app.filebrowser.model.ProgressListener
import app.filebrowser.model.StorageException
import app.filebrowser.model.StorageProvider
import app.util5.ConvertUtils
import json.JsonArray
import json.JsonObject
import parser.JsonParser
import app.jsonext.getJsonObject
import app.jsonext.getString
import geometry.model.LiveTrackingStore
import app.locus.util2.DateFormats
import app.mime.mimeTypeOf
import app.locus.background.PaidStorage
import app.text.isSameIgnoreCase
import app.ntrip.DataReadCallback
import app.connectivity.StringUtils
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpTools
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.android.library.androidCore.utils.http.okhttp.ProgressRequestBody
import com.dradenia.android.library.androidCore.utils.http.okhttp.addAuthHeader
import com.dradenia.android.library.androidCore.utils.http.okhttp.bodyAsStream as bodyAsStream2
import com.dradenia.android.library.androidCore.utils.http.okhttp.bodyAsString as bodyAsString2
import com.dradenia.android.library.androidCore.utils.http.okhttp.setJsonBody
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logE
import com.dradenia.kmp.logger.logW
import weltatra.android.locus.R
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.io.InvalidObjectException
import java.io.OutputStream
import java.net.HttpURLConnection

class DriveFileSystem : StorageProvider(2) {

    var lastAuthRetryTime: Long = 0

    val filesUrl = "https://www.googleapis.com/drive/v2/files"
        .toHttpUrlOrNull() ?: throw InvalidObjectException("Invalid Uri")

    val uploadUrl = "https://www.googleapis.com/upload/drive/v2/files"
        .toHttpUrlOrNull() ?: throw InvalidObjectException("Invalid Uri")

    val helper = Dispatcher(this, 20)

    // get browser helper
    override fun getUiHooks() = helper

    /**
     * Create new folder [name] in [parent] and return the created entry.
     */
    override fun createFolder(parent: FileEntry, name: String): FileEntry? {
        // create details JSON
        val detailsJson = JsonObject()
        // The folder title is trimmed. A single parent entry places the folder directly under
        // parent.
        detailsJson["title"] = name.trim()
        detailsJson["mimeType"] = "application/vnd.google-apps.folder"
        val parentsJson = JsonArray()
        val folderParentJson = JsonObject()
        folderParentJson["id"] = parent.id
        parentsJson.add(folderParentJson)
        detailsJson["parents"] = parentsJson

        // create request
        val request = newRequestBuilder(filesUrl)
        request.setJsonBody(detailsJson, "application/json")

        // execute
        val response = HttpUtils.executeRequest(request.build(), null, null)
        try {
            return if (response.isSuccessful) {
                val jo = JsonParser.parse(response.bodyAsString2()) as JsonObject
                jo.toFileEntry(parent)
            } else {
                response.handleErrorResponse { createFolder(parent, name) }
            }
        } finally {
            ConvertUtils.closeQuietly(response)
        }
    }

    /**
     * Delete the file with given ID.
     * @return `true` if the request was successful, `false` otherwise.
     */
    override fun delete(name: String): Boolean {
        // build URL
        val url = filesUrl.newBuilder().apply {
            addPathSegment(name)
        }.build()

        // build and execute request
        val httpRequest = newRequestBuilder(url).apply {
            delete()
        }
        // The response is not read here. Only its success flag is returned.
        return HttpUtils.executeRequest(httpRequest.build(), null, null).use { it.isSuccessful }
    }

    // checks if given entry with given name exists under parent
    override fun openStream(entry: FileEntry, file: StorageFile): FileExistsResult {
        // query parent folder content
        val eList = queryEntries(entry, file.name, file.document.isDirectory())
        if (eList.isNotEmpty()) {
            // file with same name already exists, check if same
            val eChild = eList[0]
            // Only the first match is compared, and only by size. Equal length counts as no
            // difference even if the content differs.
            if (eChild.length == file.document.length()) {
                Logger.d("existsFile(${entry.path()}, ${file.name}), " +
                        "file already exists, found count: ${eList.size}")
                return FileExistsResult(ExistsState.EXISTS_NO_DIFF, eChild)
            } else {
                Logger.d("existsFile(${entry.path()}, " +
                                "${file.name}), found same named file, but " +
                                "different size: ${eChild.length} vs ${file.document.length()}")
                return FileExistsResult(ExistsState.EXISTS_SIZE_DIFF, eChild)
            }
        }

        // target entry doesn't exists at all
        return FileExistsResult(ExistsState.NOT_EXISTS, null)
    }

    // finds existing directory with given name under the parent
    override fun rename(dEntry: FileEntry, name: String): FileEntry? {
        // query parent folder content
        val eList = queryEntries(dEntry, name, true)
        if (eList.isNotEmpty()) {
            // directory already exists
            Logger.d("getDirectory(${dEntry.path()}, $name), " +
                    "directory already exists, found count: ${eList.size}")
            // Returns the first folder with that name in modifiedDate order. null means none
            // exists.
            return eList[0]
        }

        // there exists no directory with that name
        return null
    }

    /**
     * Load children of the given [entry], at most [depth] items.
     */
    override fun getEntryAt(entry: FileEntry, depth: Int): FileEntry? {
        // check if root folder
        val entryFull = if (entry.isRoot()) {
            Logger.d("getDirectoryContent(null, $depth), " +
                    "no entry defined, loading root")
            getFileInfo("root").also { fillParents(it) }
        } else if (entry.mimeType.isEmpty()) {
            Logger.d("getDirectoryContent($entry, $depth), " +
                    "entry not fully loaded, reload")
            getFileInfo(entry.id).also { fillParents(it) }
        } else {
            entry
        }

        // fill children
        entryFull.entries = arrayListOf<FileEntry>()

        val url = filesUrl.newBuilder().apply {
            // depth caps how many children one call returns. No further pages are requested.
            addQueryParameter("maxResults", depth.toString())
            addQueryParameter("q", "'${entryFull.id}' in parents and trashed = false")
            // The field list is limited to what toFileEntry reads.
            addQueryParameter("fields", "items(fileSize,iconLink,modifiedDate," +
                    "id,mimeType,parents(id,isRoot),title,shortcutDetails)")
        }.build()

        // build and execute request
        val httpRequest = newRequestBuilder(url)
        val response = HttpUtils.executeRequest(httpRequest.build(), null, null)
        try {
            return if (response.isSuccessful) {
                // get JSON from response
                val jo = JsonParser.parseReader(response.body!!.charStream()) as JsonObject
                val jaFiles = jo["items"] as JsonArray

                // parse files
                for (i in 0 until jaFiles.size) {
                    val joFile = jaFiles[i] as JsonObject
                    entryFull.entries!!.add(joFile.toFileEntry(entryFull))
                }

                entryFull
            } else {
                // The retry uses entryFull, so the reload above is not repeated.
                response.handleErrorResponse { getEntryAt(entryFull, depth) }
            }
        } finally {
            ConvertUtils.closeQuietly(response)
        }
    }

    // downloads a file from the given fileId to the given outputStream
    override fun download(
        fileId: String,
        target: OutputStream?,
        listener: ProgressListener?
    ): Boolean {
        val url = filesUrl.newBuilder().apply {
            addPathSegment(fileId)
            addQueryParameter("alt", "media")
        }.build()

        // perform call
        val httpRequest = newRequestBuilder(url)
        // Downloads get a longer read timeout than other calls made through newRequestBuilder.
        HttpUtils.setReadTimeoutTag(httpRequest, 120L)

        val response = HttpUtils.executeRequest(httpRequest.build(), null, null)
        try {
            if (!response.isSuccessful) {
                return response.handleErrorResponse {
                    download(fileId, target, listener)
                }
            }
            try {
                val bodyStream = response.bodyAsStream2()
                // With no body stream nothing is written, yet the call still returns true.
                if (bodyStream != null) {
                    val callback = DataReadCallback(1, listener, response)
                    StreamUtils.copy(bodyStream, target!!, callback)
                }
            } catch (e: IOException) {
                Logger.e("getFile($fileId, $target, $listener)", e)
                // I/O failures while copying are rethrown as StorageException, so callers handle a
                // single exception type.
                throw StorageException(e.message, e)
            }
        } finally {
            ConvertUtils.closeQuietly(response)
        }
        return true
    }

    /**
     * Upload data to drive. Starts a new upload, or continues with
     * a previously interrupted one.
     *
     * @param dstEntry drive folder, where should be data uploaded
     * @param file file to upload
     * @param uploadUrl upload url from previous call, if is
     * empty, upload is newly started
     * @param callback upload callback listener
     * @return the FileEntry to which the data has been written
     */
    override fun copyEntry(
        dstEntry: FileEntry,
        file: StorageFile,
        uploadUrl: String,
        callback: DownloadCallback?
    ): FileEntry? {
        // An empty uploadUrl means no session exists yet. Any other value is treated as a session
        // URL to resume.
        return if (uploadUrl.isEmpty()) {
            // if no upload url is defined, start new upload
            startResumableUpload(dstEntry, file, callback)
        } else {
            // resume upload
            resumeUpload(dstEntry, file, uploadUrl, callback)
        }
    }

    // gets a file info for the given id
    fun getFileInfo(id: String?): FileEntry {
        // check id
        val fixId: String = if (id == null || id.isEmpty() || id.startsWith("/", true)) {
            "root"
        } else {
            id
        }

        val url = filesUrl.newBuilder().apply {
            addPathSegment(fixId)
        }.build()

        // build and execute request
        val httpRequest = newRequestBuilder(url)
        val response = HttpUtils.executeRequest(httpRequest.build(), null, null)
        try {
            return if (response.isSuccessful) {
                val jo = JsonParser.parse(response.body!!.string())
                (jo as JsonObject).toFileEntry(null)
            } else {
                response.handleErrorResponse { getFileInfo(fixId) }
            }
        } finally {
            ConvertUtils.closeQuietly(response)
        }
    }

    fun queryEntries(
        parent: FileEntry,
        title: String,
        isFolder: Boolean
    ): MutableList<FileEntry> {
        // escape the title for use inside the quoted query value
        val safeTitle = title.replace("\\", "\\\\").replace("'", "\\'")

        // prepare query
        var query = "title = '$safeTitle'"
        query += if (isFolder) {
            " and mimeType = 'application/vnd.google-apps.folder'"
        } else {
            " and mimeType != 'application/vnd.google-apps.folder'"
        }
        query += " and '${parent.id}' in parents"
        query += " and trashed = false"

        val url = filesUrl.newBuilder().apply {
            addQueryParameter("q", query)
            // Callers use item 0 of the result, so this ordering decides which of several
            // same-named entries is picked.
            addQueryParameter("orderBy", "modifiedDate")
        }.build()

        // build and execute request
        val httpRequest = newRequestBuilder(url)
        val response = HttpUtils.executeRequest(httpRequest.build(), null, null)
        try {
            return if (response.isSuccessful) {
                // get JSON from response
                val jo = JsonParser.parseReader(response.body!!.charStream()) as JsonObject

                // parse files
                arrayListOf<FileEntry>().also { ret ->
                    val jaFiles = jo["items"] as JsonArray
                    for (i in 0 until jaFiles.size) {
                        ret.add((jaFiles[i] as JsonObject).toFileEntry(parent))
                    }
                }
            } else {
                response.handleErrorResponse { queryEntries(parent, title, isFolder) }
            }
        } finally {
            ConvertUtils.closeQuietly(response)
        }
    }

    fun <T> Response.handleErrorResponse(
        retryCall: () -> T
    ): T {
        // get values
        val code = this.code
        val msg = this.message
        val uRequest = this.request

        // log info about current status
        logW("handleInvalidRequest(${HttpUtils.sanitizeUrl(uRequest.url.toString())}), " +
                "code: $code, msg: $msg")

        // handle invalid auth
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // retry at most once per second
            val curTime = System.currentTimeMillis()
            // lastAuthRetryTime changes only after a successful token refresh. A second 401 within
            // a second of that refresh falls through to the exception, which stops the retry chain
            // from recursing without end. The initial value of 0 lets the first 401 always try.
            if (curTime - lastAuthRetryTime > 1000) {
                val account = getLastAccount()
                if (account != null) {
                    val acc2 = LiveTrackingStore.getAccount()
                            .findByProvider(account.type)
                    if (acc2 != null) {
                        // recheck access token
                        val auth = acc2.auth
                        val isOK = auth.refreshOAuth()
                        if (isOK) {
                            val a2 = Account2Store.create()
                            a2.token = auth.accessToken
                            Account2Store.save(a2)
                        }

                        // returns response from retry
                        if (isOK) {
                            lastAuthRetryTime = System.currentTimeMillis()
                            // The retry repeats the whole call with a new request.
                            // newRequestBuilder reads the token again, so the retry carries the
                            // refreshed token.
                            return retryCall.invoke()
                        }
                    }
                }
            }
        }

        // standard response
        val ex = StorageException(this.message)
        ex.errorCode = this.code

        // handle response body
        val ct = this.header("Content-Type") ?: ""
        if (ct.contains("json") || ct.contains("text")) {
            val joResp = JsonParser.parseObject(-8193, this.body!!.string())
            if (joResp != null && joResp.containsKey("error")) {
                Logger.w("  response error, json: $joResp")
                val joError = joResp["error"] as JsonObject
                // The code from the JSON error body replaces the HTTP status in errorCode. The
                // when below still branches on the HTTP status.
                ex.errorCode = joError["code"] as Int
                ex.extraMessage = joError["message"] as CharSequence?
            }
        }

        // For 401 and 404 these messages replace any message taken from the JSON body.
        when (this.code) {
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                ex.extraMessage = ResourceUtils.getStringRes(R.string.valid_login_required)
            }

            HttpURLConnection.HTTP_NOT_FOUND -> {
                ex.extraMessage = ResourceUtils.getStringRes(R.string.previous_path_is_not_valid)
            }
        }

        // This function never returns normally except through retryCall. Every other path ends
        // here.
        throw ex
    }

    // loads all parents of the entry, nearest parent last
    fun fillParents(entry: FileEntry) {
        val parents = entry.children
        // Runs only when the parents list is still empty, so calling it twice adds no duplicates.
        if (parents.isEmpty() && entry.parentId.isNotEmpty()) {
            var eNext = entry
            // The walk stops at the first entry without parentId text. toFileEntry leaves parentId
            // unset when the first parent is root, so root itself is never fetched here.
            while (StringUtils.hasText(eNext.parentId)) {
                eNext = getFileInfo(eNext.parentId)
                // Each newly fetched ancestor is further from the entry than the last, so
                // inserting at index 0 leaves the farthest ancestor first and the nearest last.
                parents.add(0, eNext)
                (0 until parents.size).map { parents[it] }.forEach {
                    (it as FileEntry).children.add(0, eNext)
                }
            }
        }
    }

    /**
     * Prepare upload on server and insert data info.
     * @param parent drive folder, where should be created target file
     * @param file file to upload
     * @return the FileEntry to which the data has been written
     */
    fun startResumableUpload(
        parent: FileEntry,
        file: StorageFile,
        callback: DownloadCallback?
    ): FileEntry {
        val url = uploadUrl.newBuilder().apply {
            addQueryParameter("uploadType", "resumable")
        }.build()

        // build content
        val joMetaData = JsonObject()
        joMetaData["title"] = file.name
        joMetaData["mimeType"] = file.name.mimeTypeOf()

        val jaParents = JsonArray()
        val joParent = JsonObject()
        joParent["id"] = parent.id
        jaParents.add(joParent)
        joMetaData["parents"] = jaParents

        val json = joMetaData.toJson()
        val contentType = "application/json; charset=UTF-8".toMediaTypeOrNull()
        val body = json.toRequestBody(contentType)

        // prepare request
        val request = newRequestBuilder(url).apply {
            // These headers declare the media type and total size before any data is sent. The
            // size must match what uploadContent later sends.
            addHeader("X-Upload-Content-Type", file.name.mimeTypeOf())
            addHeader("X-Upload-Content-Length", file.document.length().toString())
            post(body)
        }

        val response = HttpUtils.executeRequest(request.build(), null, null)
        try {
            return if (response.isSuccessful) {
                // The Location header is the session URL that all further PUTs go to.
                val locUrl = response.header("Location") ?: ""
                if (locUrl.isNotEmpty()) {
                    // upload is ready, update callback
                    callback!!.onStatus(locUrl)

                    // perform upload
                    uploadContent(file, locUrl.toHttpUrlOrNull()!!, 0, callback)
                } else {
                    throw StorageException("Invalid upload Uri", Exception())
                }
            } else {
                response.handleErrorResponse {
                    startResumableUpload(parent, file, callback)
                }
            }
        } finally {
            ConvertUtils.closeQuietly(response)
        }
    }

    /**
     * Resume an interrupted upload.
     * @param parent drive folder, where should be created target file
     * @param file   location of the file on local storage
     * @param locUrl url for upload
     * @return the FileEntry to which the data has been written
     */
    fun resumeUpload(
        parent: FileEntry,
        file: StorageFile,
        locUrl: String,
        callback: DownloadCallback?
    ): FileEntry? {
        // build request
        val url = locUrl.toHttpUrlOrNull() ?: throw StorageException(
                "Invalid url: $locUrl")
        val request = newRequestBuilder(url)
        request.addHeader("Content-Range", "bytes */${file.document.length()}")
        request.put("".toRequestBody("".toMediaTypeOrNull()))

        // perform call
        val response = HttpUtils.executeRequest(request.build(), null, null)
        try {
            return when (response.code) {
                HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_CREATED -> {
                    Logger.d("putFileResume(), file already uploaded")

                    // upload finished, return result
                    val jo = JsonParser.parseReader(response.body!!.charStream())
                    (jo as JsonObject).toFileEntry(null)
                }

                // upload session not found, start a new upload
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    Logger.d("putFileResume(), request on new upload")
                    // An empty upload URL makes copyEntry start a fresh session. The stale session
                    // is dropped and the upload begins again from byte 0.
                    copyEntry(parent, file, "", callback)
                }

                // upload incomplete (308), continue from the uploaded range
                308 -> {
                    // get referenced range
                    val range = response.header("Range") ?: ""
                    // A Range of "bytes=0-N" means bytes 0 through N are stored. A missing header
                    // means nothing is stored yet, so the upload starts at byte 0. Any other
                    // shape leaves no match and so gives the exception below.
                    val m = Regex("bytes=0-(\\d+)").matchEntire(range)
                    val bytesUploaded = parseIntOr(-1, m?.groupValues?.get(1))
                    // A "bytes=0-0" reply means one byte is stored, so it resumes from byte 1.
                    if (range.isEmpty() || bytesUploaded >= 0) {
                        // N + 1 is passed on as totalData. uploadContent then starts at N + 1.
                        // Example: a 1000-byte file with Range "bytes=0-499" sends "bytes
                        // 500-999/1000".
                        uploadContent(file, url, bytesUploaded + 1L, callback)
                    } else {
                        throw StorageException("Invalid range response: $range", Exception())
                    }
                }

                // unknown error
                else -> {
                    response.handleErrorResponse {
                        resumeUpload(parent, file, locUrl, callback)
                    }
                }
            }
        } finally {
            ConvertUtils.closeQuietly(response)
        }
    }

    /**
     * Upload file to drive incrementally.
     * @param file   location of the file on local storage
     * @param uri url for upload
     * @param totalData total transferred data, which should be
     * skipped. If != 0 skip is executed.
     * @return the FileEntry to which the data has been written
     */
    fun uploadContent(
        file: StorageFile,
        uri: HttpUrl,
        totalData: Long,
        callback: DownloadCallback?
    ): FileEntry {
        // The Exception is only for logging, so the call's stack trace appears in the log.
        logD("startPutFileUpload($file, $uri, $totalData, $callback)", e = Exception())

        // get total file size
        val totalSize = file.document.length()

        // build file request body
        val fileBody = FileRequestBody(file, totalData, callback, totalSize)

        // initial prepare of the request
        val httpRequest = newRequestBuilder(uri)

        // handle skip first
        if (totalData > 0) {
            // totalData is the count of bytes the server confirmed, so it is also the index of
            // the next byte. The end index is inclusive, hence totalSize - 1.
            val end = totalSize - 1
            httpRequest.addHeader("Content-Range", "bytes $totalData-$end/$totalSize")
        }

        // Set data type, size and prepare ProgressRequest
        val progressRequest = ProgressRequestBody(fileBody, UploadParams(callback, totalData, totalSize, 0))
        httpRequest.put(progressRequest)

        // execute the request
        val response = HttpUtils.executeRequest(httpRequest.build(), null, UploadCallback(callback, 0)::invoke)
        try {
            if (!response.isSuccessful) {
                return response.handleErrorResponse {
                    uploadContent(file, uri, totalData, callback)
                }
            }
            val jo = JsonParser.parseReader(response.body!!.charStream())
            return (jo as JsonObject).toFileEntry(null)
        } finally {
            ConvertUtils.closeQuietly(response)
        }
    }

    companion object {
        fun JsonObject.toFileEntry(parent: FileEntry?): FileEntry {
            return FileEntry(2, null).also {
                it.id = this["id"].toString()
                it.title = this["title"].toString()

                // parse parent ID, skipped if parent is root
                val parents = this["parents"] as JsonArray?
                if (parents != null && !parents.isEmpty()) {
                    val parentJo = parents[0] as JsonObject
                    // parentId is left unset when the first parent is flagged root. fillParents
                    // relies on this to end its walk.
                    if (!parentJo["root"].parseBooleanOr(false)) {
                        it.parentId = parentJo["id"].toString()
                    }
                }

                // file size
                this["fileSize"]?.let { value ->
                    it.length = value.parseLongOrZero()
                }
                it.lastModified = this["modifiedDate"]
                    .toString().let(DateFormats::parseUtc)
                it.mimeType = this["mimeType"].toString()

                // shortcuts are virtual files that point to actual places
                if (it.mimeType.equals("application/vnd.google-apps.shortcut", true)) {
                    val jo = this.getJsonObject("shortcutDetails")
                    // A shortcut takes the target's id and folder flag, so later calls act on the
                    // target rather than the shortcut.
                    it.id = jo.getString("targetId", "")
                    it.isFolder = jo.getString("targetMimeType", "")
                        .equals("application/vnd.google-apps.folder", true)
                } else {
                    it.isFolder = it.mimeType.isSameIgnoreCase(
                        "application/vnd.google-apps.folder")
                }

                it.iconLink = this["iconLink"].toString()
                // -1 marks an entry whose children have not been loaded.
                it.depth = -1
                it.setParent(parent)
            }
        }

        // creates request builder with authorization for given url
        fun newRequestBuilder(url: HttpUrl): Request.Builder {
            val builder = Request.Builder()
            builder.url(url)

            // use token of the last used account
            val account = getLastAccount()
            if (account != null) {
                // A blank stored token counts as no token.
                val token = account.token.ifBlank { null }
                if (token != null) {
                    builder.addAuthHeader(token)
                    return builder
                }
            }

            // no valid token, use random one
            val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            // With no usable stored token, the header gets 10 characters drawn from a-z, A-Z and
            // 0-9, so the request always carries a non-empty auth header.
            val token = (1..10).map { chars.random() }.joinToString("")
            builder.addAuthHeader(token)
            return builder
        }

        // gets account last used for the drive
        fun getLastAccount(): Account2? {
            val provider = PaidStorage.prim.getValue(
                "", "KEY_S_LAST_GOOGLE_DRIVE_ACCOUNT_PROVIDER") as String
            // A missing or empty setting means no account.
            if (!StringUtils.hasText(provider)) {
                return null
            }
            var type: AccountType? = null
            try {
                // An unknown provider name leaves type null, and that null is passed to
                // findByProvider below.
                type = parseEnum(AccountType::class.java, provider)
            } catch (e: IllegalArgumentException) {
                // unknown provider stays null
            }
            return if (LiveTrackingStore.getAccount().findByProvider(type) != null) {
                Account2Store.create()
            } else {
                null
            }
        }
    }
}
