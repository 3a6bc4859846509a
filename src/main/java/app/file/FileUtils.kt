package app.file

import app.graphics.TransferCallback
import app.io.closeQuietly
import app.log.Log2
import app.ntrip.DataReadCallback
import app.files2.FileUtils as FileUtils2
import app.streams.StreamUtils
import app.ui.helpers.AppHelpers
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object FileUtils {

    /**
     * Save data to given file.
     * @param f         target file
     * @param data      data to save
     */
    @Synchronized
    fun saveBytes2(f: StorageFile, data: ByteArray): Boolean {
        // @Synchronized locks the FileUtils object, so saves and loadBytes2 calls never overlap.
        // Any failure is logged and reported as false. The file is always overwritten, never
        // appended to.
        return try {
            val istr = ByteArrayInputStream(data)
            writeStream(istr, f, false)
            true
        } catch (e: Exception) {
            logError("saveBytes(${data.size}, $f, false)", e)
            false
        }
    }

    /**
     * The caller keeps ownership of out, which is never closed here. Only the input stream opened
     * here is closed.
     */
    fun copyFile2(fIn: StorageFile, out: OutputStream, recd: DataReadCallback?) {
        if (isFile(fIn)) {
            var istr: InputStream? = null
            try {
                istr = fIn.openInputStream()
                StreamUtils.copy(istr, out, recd)
            } finally {
                istr?.closeQuietly()
            }
        } else {
            // An input that fails isFile throws IllegalStateException; nothing is copied.
            check(false) { "Input file '${fIn}' is not valid" }
        }
    }

    /**
     * Bit 8 of flags turns on the size check. copyDirectory passes 28, which has bit 8 set, so
     * every file it copies is verified.
     */
    @JvmStatic
    fun copyFile(fIn: StorageFile, fOut: StorageFile, flags: Int) {
        // flag 8 requests verification of the copied size
        val verify = (flags and 8) != 0

        // documents of both files
        val documentIn = fIn.document
        val documentOut = fOut.document

        // copy streams
        var ostr: BufferedOutputStream? = null
        // The stream is closed before sizes are compared, so buffered bytes are flushed to fOut
        // first. The output stream is opened before the input file is checked, so an invalid fIn
        // still opens fOut and then fails.
        try {
            ostr = openOutputStream(fOut, false)
            copyFile2(fIn, ostr, null)
        } finally {
            ostr?.closeQuietly()
        }

        // verify copied file
        documentIn.lastModified()
        // check(false) always throws IllegalStateException with both sizes. The partly copied
        // target is left in place.
        if (verify && documentOut.length() != documentIn.length()) {
            val msg = "Copied file ${fIn.name} does not match it's original, size: "
            check(false) {
                "$msg${documentIn.length()} vs ${documentOut.length()}"
            }
        }
    }

    /**
     * Open given file for binary output.
     */
    @Throws(Exception::class)
    fun openOutputStream(target: StorageFile, append: Boolean): BufferedOutputStream {
        // A null parent or a parent that cannot be created makes error() throw
        // IllegalStateException instead of returning a stream.
        return if (ensureDirectory(target.getParent())) {
            BufferedOutputStream(target.openOutputStream(openAppend = append))
        } else {
            error("Unable to open stream for file '$target'")
        }
    }

    /**
     * Write data from stream to specific file.
     */
    @Throws(Exception::class)
    @JvmStatic
    fun writeStream(istr: InputStream, f: StorageFile, append: Boolean) {
        // istr is not closed here; whoever passed it in must close it.
        var ostr: BufferedOutputStream? = null
        try {
            ostr = openOutputStream(f, append)
            StreamUtils.copy(istr, ostr, null)
        } finally {
            ostr?.closeQuietly()
        }
    }

    /**
     * Recursively copy directory contents from one location to the other.
     */
    fun copyDirectory(src: StorageFile, dst: StorageFile, filter: TransferCallback) {
        // copy ''src'' to ''dst''
        val filesSrc = src.listFiles(null)
        // The target listing is taken once, before the loop. Entries created during the walk are
        // not in it, so name lookups only see what existed beforehand.
        val filesDst = dst.listFiles(null)
        for (fileIn in filesSrc) {
            if (fileIn.document.isDirectory) {
                // check if target directory already exit
                val fileInDst = filesDst.find {
                    it.name == fileIn.name
                }

                // reuse existing subdirectory or create a new one
                val subDir = if (fileInDst != null && fileInDst.document.isDirectory) {
                    fileInDst
                } else {
                    dst.descend(fileIn.name) ?: throw IOException("Unable to create directory ${fileIn.name} in $dst")
                }
                copyDirectory(fileIn, subDir, filter)
            } else if (filter.onFileVisit(dst, fileIn)) {
                // check if there are old copy of file
                filesDst.find {
                    it.name == fileIn.name
                }?.run {
                    // An existing entry with the same name is removed first, only when
                    // document.j() holds. Otherwise createFile is attempted next to it.
                    if (document.isFile) {
                        deleteQuietly(fileN = this)
                    }
                }

                // create new file
                val fileOut = dst.createFile(mime = "application/octet-stream", name = fileIn.name)
                if (fileOut == null) {
                    throw IOException("Unable to create new file " +
                        fileIn.name + " for " + dst)
                    // If the helper above returns without throwing, this return ends the whole
                    // walk, and the remaining source entries are not copied.
                    return
                }

                // copy content, '.nomedia' files are only created
                var flags = 28
                if (fileIn.name.equals(".nomedia", ignoreCase = true)) {
                    flags = 0
                }
                if (flags != 0) {
                    copyFile(fileIn, fileOut, flags)
                }

                // send callback
                filter.onFileProgress(fileIn, fileOut)
            }
        }
    }

    /**
     * Generate md5 hash of given file or null if calculation fails.
     *
     * @param file file to count md5 hash
     * @return md5 hash or null if method fails
     */
    fun computeMd5(file: StorageFile): String? {
        if (!isFile(file)) {
            logWarn("generateMD5hash($file), invalid file", null)
            return null
        } else {
            val filePath = file.getPath2()!!
            if (FileUtils2.isValidExistingPath(filePath)) {
                return AppHelpers.computeFileMd5(File(filePath))
            }
            logWarn("generateMD5hash($file), invalid absolute path:$filePath", null)
        }
        return null
    }

    /**
     * Checks whether object is a valid file or not
     */
    @JvmStatic
    fun isFile(fileN: StorageFile?): Boolean {
        // The null test only gives a smart cast. exists(null) already returns false.
        if (exists(fileN) && fileN != null && fileN.document.isFile) {
            return true
        }
        logDebug("isFileValid($fileN), file do not exists or is not a file")
        return false
    }

    /**
     * Checks whether object is a valid directory or not
     *
     * @param dir directory object
     * @return true if valid directory, false otherwise
     */
    fun isDirectory(dir: StorageFile?): Boolean {
        if (exists(dir) && dir != null && dir.document.isDirectory) {
            return true
        }
        logDebug("isDirectoryValid($dir), directory do not exists or not a directory")
        return false
    }

    fun exists(fileN: StorageFile?): Boolean {
        try {
            // Any exception from the existence check is logged and treated as "does not exist".
            if (fileN?.exists(false) == true) {
                return true
            }
        } catch (e: Exception) {
            logError("exists($fileN)", e)
        }
        return false
    }

    /** [exists] for a plain file, checked through its StorageFile. */
    fun exists(file: java.io.File?): Boolean = exists(file?.let { StorageFile(it) })

    /**
     * Delete quietly file or folder.
     *
     * @param fileN   File or directory to be deleted
     * @param recursively for a directory, also delete the directory itself after its content
     * @return `true` if the file or directory is deleted, otherwise `false`
     */
    @JvmStatic
    fun deleteQuietly(fileN: StorageFile?, recursively: Boolean = true): Boolean {
        if (fileN == null || !fileN.exists(false)) {
            logDebug("deleteQuietly($fileN), file object is invalid or not exists")
            return false
        }
        return try {
            val doc = fileN.document
            if (doc.isDirectory) {
                // The default recursively = true removes the directory itself too. With false,
                // only its contents go.
                deleteDirectory2(fileN, recursively)
            } else {
                doc.delete()
            }
        } catch (e: Exception) {
            logWarn("deleteQuietly($fileN)", null)
            false
        }
    }

    /**
     * Deletes a directory recursively.
     */
    @JvmStatic
    fun deleteDirectory2(directory: StorageFile, recursive: Boolean): Boolean {
        return if (isDirectory(directory) == true == true) {
            try {
                // delete content
                clearDirectory(directory)

                // delete directory on top if needed
                if (recursive && !directory.document.delete()) {
                    throw IOException("Unable to delete dir $directory")
                } else {
                    true
                }
            } catch (e: IOException) {
                logError("deleteDirectory($directory, $recursive)", e)
                false
            }
        } else {
            false
        }
    }

    @Throws(IOException::class)
    fun clearDirectory(directory: StorageFile) {
        if (directory.exists(false)) {
            if (directory.document.isDirectory) {
                val files = directory.listFiles(null)
                // Deletion keeps going after a failed entry, so one bad file does not stop the
                // rest. Only the last failure is rethrown. Nested directories go through
                // deleteDirectory2, which logs and returns false rather than throwing, so their
                // failures never reach this list.
                var exceptionFileList = ArrayList<IOException>()

                // delete all the contents of the directory
                for (file in files) {
                    try {
                        if (file.document.isDirectory) {
                            deleteDirectory2(file, true)
                        } else {
                            // Existence is read before the delete attempt, so the error can tell a
                            // locked file from one that vanished meanwhile.
                            val exists = file.exists(false)
                            if (!file.document.delete()) {
                                if (exists) {
                                    throw IOException("Unable to delete file: $file")
                                } else {
                                    throw FileNotFoundException("File does not exist: $file")
                                }
                            }
                        }
                    } catch (ioe: IOException) {
                        exceptionFileList.add(ioe)
                    }
                }

                // rethrow the last failure
                if (exceptionFileList.isNotEmpty()) throw exceptionFileList.last()

            } else {
                Log2.reportInvalid(directory, " is not a directory")
            }
        } else {
            Log2.reportInvalid(directory, " does not exist")
        }
    }

    /**
     * Attempts to delete specific file from directory.
     */
    fun deleteFile2(dir: StorageFile, fileName: String) {
        if (isDirectory(dir)) {
            val file = dir.findFile2(fileName)
            if (file != null) {
                // The result of the delete is ignored. A missing directory is skipped without a
                // log.
                file.document.delete()
                return
            }
            logWarn("deleteFile($dir, $fileName), unable to locate file", null)
        }
    }

    /**
     * Loads bytes from a file.
     *
     * @param file (!null) pointing to file to load
     * @param maxLen optional maximal file size, if the file size is bigger,
     * return null. Set -1 if whole data should be returned.
     * @return     byte[] bytes read from file or null if failure met
     */
    @Synchronized
    @Throws(IOException::class)
    fun loadBytes2(file: StorageFile, maxLen: Int): ByteArray? {
        // maxLen -1 reads everything, as the single-argument overload does. Non-files and read
        // failures both give null.
        if (!isFile(file)) {
            return null
        }

        // load internal data
        var istr: InputStream? = null
        try {
            istr = file.openInputStream()
            return StreamUtils.readLimited(maxLen, istr)
        } catch (e: Exception) {
            logError("loadBytes($file, $maxLen)", e)
        } finally {
            istr?.closeQuietly()
        }
        return null
    }

    fun loadBytes2(file: StorageFile): ByteArray? {
        return loadBytes2(file, -1)
    }

    /** All bytes of [file] ([loadBytes2]), under the name LocalTrackRecorder calls. */
    @JvmStatic
    fun readBytes(file: StorageFile): ByteArray? = loadBytes2(file)

    /**
     * Calculate size of input file/folder in background.
     *
     * @param excludeDirs   names of directories in lower case
     * @param maxDepth      current nested depth
     */
    suspend fun sumFileSizes(
        root: StorageFile,
        excludeDirs: Array<String>,
        maxDepth: Long,
    ): Long {
        // A missing root throws IllegalArgumentException instead of counting as 0.
        if (!root.exists(false)) {
            throw IllegalArgumentException("${root} does not exist")
        }
        val rootDoc = root.document

        // if no directory, return directly
        if (rootDoc.isDirectory.not()) {
            return rootDoc.length()
        }

        if (maxDepth != 0L && root.name.lowercase() in excludeDirs) {
            return 0L
        }

        val out = ArrayList<Long>()
        // Children receive maxDepth + 1, which is never 0 for a top value of 0. Deeper levels
        // therefore run sequentially in the calling coroutine.
        if (maxDepth != 0L) {
            root.listFiles(null).forEach {
                collectFileSize(excludeDirs, maxDepth, out, it)
            }
        } else {
            // This branch runs when maxDepth is 0, which is the top call from sumFileSizesByName.
            // Each child is sized in its own coroutine on the IO dispatcher. withContext returns
            // only after every launched child finishes, so out is complete before summing.
            withContext(Dispatchers.IO + Job()) {
                // list root files and compute sizes
                root.listFiles(null).forEach {
                    launch {
                        collectFileSize(excludeDirs, maxDepth, out, it)
                    }
                }
            }
        }

        // sum all files
        var total = 0L
        out.forEach {
            total += it
        }

        // return cumulated total
        return total
    }

    suspend fun sumFileSizesByName(
        root: StorageFile,
        excludeDirs: Array<String>,
    ): Long {
        // Names are lowercased with Locale.ROOT to match root.name.lowercase(), which also ignores
        // the device locale. For example, "DCIM" becomes "dcim".
        val paths = excludeDirs.map { it.lowercase(Locale.ROOT) }

        // calculate and return size
        return sumFileSizes(
            root = root,
            excludeDirs = paths.toTypedArray(),
            maxDepth = 0
        )
    }

    suspend fun collectFileSize(
        excludeDirs: Array<String>,
        maxDepth: Long,
        out: ArrayList<Long>,
        it: StorageFile,
    ) {
        val size = sumFileSizes(
            root = it,
            excludeDirs = excludeDirs,
            maxDepth = maxDepth + 1
        )
        // out is shared by the coroutines launched in sumFileSizes, so each add holds its lock.
        synchronized(out) {
            out.add(size)
        }
    }

    /**
     * Calculates summary size of this directory including all sub-directory and
     * files.
     *
     * @return size in bytes
     */
    @JvmStatic
    suspend fun calculateSize(dir: StorageFile): Long {
        return sumFileSizesByName(dir, emptyArray())
    }

    /**
     * Ensure that given directory 'dir' really exists. For creating a
     * structure.
     *
     * @param dir directory to check
     * @return status of check
     */
    @JvmStatic
    fun ensureDirectory(dir: StorageFile?): Boolean {
        return try {
            // validates input
            if (dir == null) {
                throw IOException("Invalid directory parameter")
            }

            // if file already exists, check if it is directory
            if (dir.exists(false)) {
                if (dir.document.isDirectory) {
                    return true
                } else {
                    throw IOException(
                        "File $dir exists, but is not a directory."
                    )
                }
            }

            // check if it is possible to create directory
            when (dir.storageType) {
                StorageType.FILE -> {
                    val d = File(dir.getPath2()!!)

                    // create directory
                    if (!d.mkdirs() && !d.isDirectory) {
                        throw IOException("Unable to create directory $d")
                    }
                }

                // Under SAF nothing is created here, and success is reported without checking.
                StorageType.DOCUMENT -> {
                    // no need to create as it is provided by SAF
                }

                else -> throw NoWhenBranchMatchedException()
            }

            // indicate success
            true
        } catch (ex: Exception) {
            logError("checkDir($dir)", ex)
            false
        }
    }

    /**
     * Create NOMEDIA file in the specific folder if the file already exists then method do nothing.
     */
    fun createNoMediaFile2(dir: StorageFile) {
        try {
            if (!exists(dir)) {
                logWarn("createNoMediaFile($dir), parent directory does not exists", null)
                return
            }
            val noMedia = StorageFile.resolveFile(dir, ".nomedia")
            // An existing '.nomedia' is left untouched. The result of createFile is not checked.
            if (noMedia == null) {
                dir.createFile(mime = "application/octet-stream", name = ".nomedia")
            }
        } catch (e: IOException) {
            logWarn("createNoMediaFile($dir)", e)
        }
    }

    // writes an error message to the shared logger, if enabled for the category
    private fun logError(msg: String, e: Throwable?) {
        // Falls back to LoggerDefault when Logger.instance is null, so messages are written even before
        // a logger is set.
        val category = LogCategory.f
        if (category.b.a <= 6) {
            (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), msg, e)
        }
    }

    // writes a warning message to the shared logger, if enabled for the category
    private fun logWarn(msg: String, e: Throwable?) {
        val category = LogCategory.f
        if (category.b.a <= 5) {
            (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), msg, e)
        }
    }

    // writes a debug message to the shared logger, if enabled for the category
    private fun logDebug(msg: String) {
        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), msg, null)
        }
    }
}
