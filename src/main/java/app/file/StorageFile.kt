/*
 * Wraps a DocumentFile and handles it in one of two ways, chosen by its URI scheme. Plain "file"
 * URIs go through java.io.File paths and streams, and every other scheme goes through the content
 * resolver. getPath2 resolves the path lazily and caches it in cachedPath, which refresh and a
 * successful renameTo2 clear. key is built from that path or from the URI, and it drives equals
 * and hashCode. Lookups and creation walk the children of a directory by case-insensitive name,
 * and the companion adds static resolution, stream helpers and logging gated by level.
 */
package app.file

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import app.base.BaseApplication
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.context.AppContextHolder
import app.files2.FileUtils
import app.holder.AppUtils
import util.ThrowHelpers
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.URI

class StorageFile(@JvmField val document: DocumentFile) {

    constructor(file: File) : this(DocumentFile.fromFile(file))

    constructor(path: String) : this(resolveDocument(path))

    /**
     * Holds the last result of getPath2. A null or blank value makes the next getPath2 call
     * compute the path again.
     */
    var cachedPath: String? = null

    /**
     * Fixed at construction, so later renames never change it. A null or non-"file" scheme gives
     * DOCUMENT.
     */
    val storageType: StorageType = storageTypeOf(document)

    fun canRead(): Boolean {
        return when (storageType) {
            StorageType.FILE -> document.canRead()
            StorageType.DOCUMENT -> document.canRead()
        }
    }

    /**
     * Each non-blank part reuses an existing child with that name or creates one. For example,
     * descend("a", "", "b") on /x yields /x/a/b and creates only what is missing. With no parts it
     * returns this.
     */
    fun descend(vararg parts: String): StorageFile? {
        var ret: StorageFile = this
        for (s in parts) {
            if (!s.isBlank()) {
                val existing = ret.findByName(s)
                val dir = if (existing != null) {
                    // A child with this name that is a file stops the walk with null; no directory
                    // is created next to it.
                    existing.takeIf { it.document.isDirectory() }
                } else {
                    ret.document.createDirectory(s)?.let {
                        StorageFile(it)
                    }
                }
                if (dir == null) {
                    w { "Unable to create a directory $s inside $ret" }
                    return null
                }
                ret = dir
            }
        }
        return ret
    }

    fun createFile2(mimeType: String, fileName: String): StorageFile? {
        return document.createFile(mimeType, fileName)?.let { file ->

            // build object
            val result = StorageFile(file)

            // rename the created file if its name differs from the expected one
            val validFileName = FileUtils.getFileName(fileName)
            // Only the generic binary type is checked. The name the provider chose is compared
            // case-insensitively with FileUtils.getFileName(fileName). A failed rename is only
            // logged, and the file is still returned with the provider's name.
            if (mimeType == "application/octet-stream" && !result.name.equals(validFileName, ignoreCase = true)) {
                // file name is different, let's try to rename it

                // rename file
                if (!result.renameTo2(validFileName)) {

                    // log the failed rename
                    w { "createFile($mimeType, $fileName), failed to fix mismatched name, result: ${result.name}" }
                }
            }

            // return instance
            result
        }
    }

    /**
     * Only the path cache is cleared; document and storageType stay as they are.
     */
    fun refresh() {
        cachedPath = null
    }

    fun exists(acceptZeroLengthFiles: Boolean): Boolean {
        // Directories pass whenever they exist. For files, acceptZeroLengthFiles = true demands a
        // length above zero: an empty file gives exists(true) == false and exists(false) == true.
        return document.exists() && (!document.isFile() || !acceptZeroLengthFiles || document.length() > 0)
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other is StorageFile) {
            // Equality compares key, so two instances whose keys are both null count as equal.
            return this.key == other.key
        }
        return false
    }

    fun findFile2(relativePath: String): StorageFile? {
        if (!document.isDirectory()) {
            e { "findFile($relativePath), current file is not directory" }
            return null
        }

        // ensure that path is not blank
        if (relativePath.isBlank()) {
            e { "findFile($relativePath), attempt to find file by invalid name" }
            return null
        }

        // clear path
        val relativePathClean = relativePath
            .let { if (it.startsWith("/")) it.substring(1) else it }
            .let { if (it.endsWith("/")) it.removeSuffix("/") else it }
        // With a null path, File(null, child) resolves the cleaned path on its own. Each segment
        // is then matched in turn, starting among the direct children of this directory.
        val relativePathFile = File(getPath2(), relativePathClean)
        // The joined path must exist on the local file system. When it does not, null is returned
        // without asking the document provider.
        if (relativePathFile.exists()) {
            var current: StorageFile? = this
            // Empty segments, as in "a//b", are skipped. The first segment that is not found turns
            // current into null for the rest of the walk.
            for (segment in relativePathClean.split("/")) {
                if (segment.isNotBlank()) {
                    current = current?.findByName(segment)
                }
            }
            return current
        }

        return null
    }

    /**
     * Returns the first child whose name matches case-insensitively, in the order listFiles gives.
     * Children with a null name never match.
     */
    fun findByName(name: String): StorageFile? {
        return document.listFiles().find { document ->
            name.equals(document.name, ignoreCase = true)
        }
            ?.let { StorageFile(it) }
    }

    override fun hashCode(): Int {
        // Uses only key, the same value equals compares, so equal objects hash alike.
        return 7 * 41 + (this.key?.hashCode() ?: 0)
    }

    fun getPath2(): String? {
        if (cachedPath.isNullOrBlank()) {
            cachedPath = when (storageType) {
                // FILE turns the URI into an absolute path through java.net.URI. DOCUMENT asks
                // AppUtils, and a null or blank answer is looked up again on every call.
                StorageType.FILE -> File(URI(uri.toString())).absolutePath
                StorageType.DOCUMENT -> AppUtils.getFilePathFromUri(document.uri)
            }
        }
        return cachedPath
    }

    /**
     * FILE instances are identified by path and DOCUMENT instances by the URI string. Two
     * different URIs therefore stay unequal even if they point at the same data.
     */
    val key: String?
        get() = when (storageType) {
            StorageType.FILE -> getPath2()
            StorageType.DOCUMENT -> uri.toString()
        }

    fun openInputStreamWith(context: BaseApplication): FileInputStream? {
        return when (storageType) {
            // Opens the URI's path directly. A missing file throws FileNotFoundException here
            // instead of returning null.
            StorageType.FILE -> FileInputStream(File(document.uri.path!!))
            StorageType.DOCUMENT -> {
                // Returns null when the resolver opens no stream.
                context.contentResolver.openInputStream(document.uri) as FileInputStream?
            }
        }
    }

    val name: String
        get() = document.name ?: ""

    /**
     * Opens this file for reading in the application's context. Throws FileNotFoundException
     * when no stream can be opened.
     */
    fun openInputStream(): InputStream {
        return openInputStreamWith(AppContextHolder.app)
            ?: throw FileNotFoundException("Unable to open input stream for $this")
    }

    /**
     * Opens this file for writing in the application's context, appending when [openAppend].
     * Throws FileNotFoundException when no stream can be opened.
     */
    fun openOutputStream(openAppend: Boolean): OutputStream {
        return openOutputStreamWith(AppContextHolder.app, openAppend)
            ?: throw FileNotFoundException("Unable to open output stream for $this")
    }

    /**
     * Creates the child file [name] of type [mime] in this directory; see [createFile2]. Throws
     * when the provider creates no file, as [openOutputStream] does when it opens no stream.
     */
    fun createFile(mime: String, name: String): StorageFile = createFile2(mime, name)
        ?: throw java.io.IOException("Unable to create file '$name' in $this")

    fun getMimeType(): String {
        // Falls back to the generic binary type when the provider reports none.
        return document.type ?: "application/octet-stream"
    }

    fun openOutputStreamWith(context: Context, appendData: Boolean): OutputStream? {
        return when (storageType) {
            StorageType.FILE -> {
                val file = File(document.uri.path!!)
                // Missing parent directories are created first, so writing into a folder that does
                // not exist yet still opens a stream.
                FileUtils.createParentDirs(file)
                FileOutputStream(file, appendData)
            }
            StorageType.DOCUMENT -> {
                context.contentResolver.openOutputStream(
                    document.uri, if (appendData) "wa" else "w",
                )
            }
        }
    }

    /**
     * For FILE, the file-system parent is tried before document.parentFile. For DOCUMENT, the
     * order is reversed, so a document without a reported parent can still get one from its
     * resolved path, e.g. /a/b.txt gives /a.
     */
    fun getParent(): StorageFile? {
        when (storageType) {
            StorageType.FILE -> {
                val pathParent = getPath2()?.let { File(it).parentFile }
                if (pathParent != null) {
                    return StorageFile(pathParent)
                }

                val documentParent = document.parentFile
                if (documentParent != null) {
                    return StorageFile(documentParent)
                }

                val fileParent = getPath2()?.let { File(it).parentFile }
                if (fileParent != null) {
                    w { "parent(), unable to detect parent for 'Document', so used file system instead" }
                    return StorageFile(fileParent)
                }

                w { "parent(), unable to detect parent for 'Document'" }
            }
            StorageType.DOCUMENT -> {
                val parent = document.parentFile
                if (parent != null) {
                    return StorageFile(parent)
                }

                val path = getPath2()
                if (path != null) {
                    val pathParent = File(path).parentFile
                    if (pathParent != null) {
                        return StorageFile(pathParent)
                    }

                    w { "parent(), unable to detect parent for 'Document'" }
                }
            }
        }
        return null
    }

    val uri: Uri
        get() = document.uri

    /**
     * Builds a new list on each call. A null filter keeps every child.
     */
    fun listFiles(filter: ((StorageFile) -> Boolean)?): ArrayList<StorageFile> {
        val ret = ArrayList<StorageFile>()
        val files = document.listFiles()
        if (files.isEmpty()) return ret

        for (it in files) {
            val sf = StorageFile(it)
            if (filter == null || filter(sf)) {
                ret.add(sf)
            }
        }
        return ret
    }

    /**
     * Blocks the calling thread: up to ten rename attempts, with a one-second sleep after each
     * failure, so it takes about ten seconds when every attempt fails.
     */
    fun renameTo2(newName: String): Boolean {
        // ensure that there is no newer file
        getParent()?.let { parent ->
            StorageFile.resolveFile(parent, newName, strictCheck = true)?.takeIf { it.name == newName && it != this }?.let {
                d { "renameTo($newName), deleting existing file: ${it.key}" }
                app.file.FileUtils.deleteQuietly(it, recursively = true)
            }
        }

        // try to rename it
        var wasRenamed = false
        var countAttempts = 10
        // Runs ten attempts; the retry log shows 9 down to 0. A sleep also follows the last failed
        // attempt.
        while (countAttempts-- > 0) {

            // try to rename
            wasRenamed = document.renameTo(newName)
            if (wasRenamed) {
                break
            }

            // sleep for some time
            try {
                d { "renameTo($newName), retry ${countAttempts}" }
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                // An interrupt is only logged, and the loop goes on to the next attempt.
                w(e) { "renameTo($newName), unable to rename $name to " + newName }
            }
        }

        // potentially reset cached path
        if (wasRenamed) {
            // The old path no longer matches the renamed file, so the next getPath2 resolves it
            // again.
            cachedPath = null
        }
        return wasRenamed
    }

    override fun toString(): String {
        // Shows the storage type and key, so it shows a path for FILE and a URI for DOCUMENT.
        return "LocusFile [type: $storageType, text: $key]"
    }

    companion object {

        private fun resolveDocument(path: String): DocumentFile {
            return if (path.startsWith("file://")) {
                DocumentFile.fromFile(File(URI(path).path!!))

            } else {
                AppUtils.createDocument(Uri.parse(path))
                    ?: DocumentFile.fromFile(File(path))
            }
        }

        private fun storageTypeOf(document: DocumentFile): StorageType {
            // The scheme alone decides the type; the URI is not probed.
            return when (document.uri.scheme) {
                "file" -> StorageType.FILE
                else -> StorageType.DOCUMENT
            }
        }

        /**
         * [resolveFile] in the default-argument call shape its callers use
         * (`resolveFile(dir, name, 6)`): this shape carries no flag values, so strictCheck and
         * encodeSlash keep their defaults (bits 2 and 4 of [defaultsMask] mark them so).
         */
        @JvmStatic
        fun resolveFile(parent: StorageFile, relativePath: String, defaultsMask: Int): StorageFile? =
            resolveFile(parent, relativePath)

        /** Same as [resolveFile] with the defaults mask, under the name LocalFileStorage calls. */
        @JvmStatic
        fun childOf(parent: StorageFile, relativePath: String, defaultsMask: Int): StorageFile? =
            resolveFile(parent, relativePath, defaultsMask)

        /**
         * Called with only parent and path, this gives strictCheck false and encodeSlash true, and
         * a DOCUMENT parent then takes the URI branch below.
         */
        @JvmStatic
        fun resolveFile(parent: StorageFile, relativePath: String, strictCheck: Boolean = false, encodeSlash: Boolean = true): StorageFile? {
            d { "findFileNew($relativePath, $strictCheck), current: ${parent.uri}" }

            if (!parent.document.isDirectory()) {
                e { "findFileNew($relativePath, $strictCheck), current file is not directory" }
                return null
            }

            // ensure that path is not blank
            if (relativePath.isBlank()) {
                e { "findFileNew($relativePath, $strictCheck), attempt to find file by invalid name" }
                return null
            }

            // clear path
            val relativePathClean = relativePath
                .let { if (it.startsWith("/")) it.substring(1) else it }
                .let { if (it.endsWith("/")) it.removeSuffix("/") else it }

            val parentFile: StorageFile? = when (parent.storageType) {
                // FILE joins the cleaned path onto the parent's path without listing any children.
                StorageType.FILE -> StorageFile(File(parent.getPath2(), relativePathClean))
                StorageType.DOCUMENT -> {
                    if (strictCheck || !encodeSlash) {
                        // Passes the raw relativePath, not the cleaned one, to findByName as a
                        // single child name.
                        parent.findByName(relativePath)
                    } else {
                        // Builds a child URI by appending an encoded slash and the cleaned path.
                        // For example, parent URI U and "/b/" give "U%2Fb", which the string
                        // constructor then resolves.
                        StorageFile("${parent.uri}%2F$relativePathClean")
                    }
                }
            }
            d { "findFileNew($relativePathClean, $strictCheck), exists: ${parentFile?.exists(false)}, current: ${parent.uri}, found: ${parentFile?.uri}" }
            // Only an entry that exists is returned; an empty file counts because exists is called
            // with false.
            if (parentFile?.exists(false) == true) {
                return parentFile
            }

            return null
        }

        /**
         * Open input stream for data from given file
         * @param file received [StorageFile] file
         * @return returns input stream instance
         */
        fun openInput(file: StorageFile): FileInputStream? {
            // Uses the application context held by AppContextHolder, so no context has to be
            // passed in.
            return file.openInputStreamWith(AppContextHolder.app)
        }

        /**
         * Open output stream for data from given file
         * @param file received [StorageFile] file
         * @return returns output stream instance
         */
        @JvmStatic
        fun openOutput(file: StorageFile, context: BaseApplication = AppContextHolder.app, appendData: Boolean = false): OutputStream? {
            // By default it uses the application context and truncates instead of appending.
            return file.openOutputStreamWith(context, appendData)
        }

        // debug log
        private inline fun d(message: () -> String) {
            // The message lambda is only built when this check passes, which keeps disabled debug
            // logging cheap.
            val category = LogCategory.f
            if (category.b.a <= 3) {
                (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), message(), null)
            }
        }

        // warning log
        private inline fun w(throwable: Throwable? = null, message: () -> String) {
            // Same gate as the debug helper with a different threshold, and it forwards an
            // optional throwable.
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), message(), throwable)
            }
        }

        // error log
        private inline fun e(message: () -> String) {
            // Same gate as the other helpers with its own threshold; no throwable is passed on.
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), message(), null)
            }
        }
    }
}
