package app.files2

import app.callback.StreamCallback
import app.ntrip.DataReadCallback
import app.streams.StreamUtils
import app.ui.helpers.AppHelpers
import app.util15.MapUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import java.util.Random
import kotlin.math.max
import util.ThrowHelpers

@Suppress("unused")
object FileUtils {

    /**
     * Directory separator character.
     */
    val separator = File.separatorChar

    // FILES METHODS
    // =======================================================================

    /**
     * Get directory depth or -1 if directory does not exist.
     *
     * @param dir   input directory
     * @return depth of directory or -1
     */
    @JvmStatic
    fun getDirectoryDepth(dir: File): Int {
        // check input file
        if (!exists5(dir)) { return -1 }

        // Each existing ancestor adds one: "/a/b" has parents "/a" and "/", so the depth is 2. The
        // root itself gives 0.
        var depth = 0
        var currParent: File? = dir.parentFile
        while (exists5(currParent)) {
            currParent = currParent!!.parentFile
            depth++
        }
        return depth
    }

    /**
     * Check if given directory is valid.
     *
     * @param aDir  directory to check
     * @return <code>true</code> if directory is valid
     */
    @JvmStatic
    fun isValidDirectory(aDir: File?): Boolean {
        // check if file exists if it is directory
        if (exists5(aDir) && aDir != null && aDir.isDirectory) {
            return true
        }

        // directory do not exists
        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null),
                "isDirectoryValid($aDir), directory do not exists or not a directory", null)
        }
        return false
    }

    /**
     * Check if given directory is writable
     *
     * @param aDir  candidate to check
     * @return <code>true</code> if directory is writable
     */
    @JvmStatic
    fun isWritableDirectory(aDir: File): Boolean {
        try {
            // check if directory is valid
            if (isValidDirectory(aDir)) {
                val testFile = File(aDir, "testing_file_to_delete")
                // The result is whether the probe file could be both created and deleted. Any
                // earlier file with the probe name is deleted first by createFile3.
                return if (createFile3(testFile)) {
                    testFile.delete()
                } else { false }
            }
        } catch (e: IOException) {
            // test file could not be created
        }
        return false
    }

    /**
     * Check if given file is valid.
     *
     * @param aFile     candidate to check
     * @return <code>true</code> if given file is valid
     */
    @JvmStatic
    fun isValidFile(aFile: File?): Boolean {
        // check if file exists if it is file
        return if (exists5(aFile) && aFile != null && aFile.isFile) {
            true
        } else {
            // file do not exists
            val category = LogCategory.f
            if (category.b.a <= 3) {
                (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null),
                    "isFileValid($aFile), file do not exists or is not a file", null)
            }
            false
        }
    }

    /**
     * Checks whether the <code>File</code> corresponds to a symbolic link.
     *
     * @return true if the file is a symbolic link
     */
    @JvmStatic
    fun isSymlink(file: File): Boolean {
        // symbolic links are not checked on Windows
        if (separator == '\\') {
            return false
        }

        // if the parent is null then we don't care
        var workingFile: File = file
        if (file.parent != null) {
            // Only the parent is canonicalized, so a symlinked ancestor directory does not count.
            // Only the last path component is compared.
            val fileInDir = File(file.parentFile.canonicalFile, file.name)
            workingFile = fileInDir
        }

        // compare files
        return workingFile.canonicalFile != workingFile.absoluteFile
    }

    /**
     * Opens a buffered [FileOutputStream] for the specified file, checking and
     * creating the parent directory if it does not exist.
     *
     * @param file          the file to open for output, must not be `null`
     * @param append        if `true`, then bytes will be added to the
     * end of the file rather than overwriting
     * @return a new buffered stream for the specified file or `null`
     */
    @JvmStatic
    fun openOutputStream(file: File, append: Boolean): BufferedOutputStream? {
        return if (createParentDirs(file)) {
            // An existing file that is read-only is not opened. A missing file is created by
            // FileOutputStream.
            if (file.exists() && !file.canWrite()) {
                ThrowHelpers.ioFailure("Destination '$file' exists but is read-only")
                null
            } else {
                BufferedOutputStream(FileOutputStream(file, append))
            }
        } else {
            ThrowHelpers.ioFailure("Destination '$file' directory cannot be created")
            null
        }
    }

    /**
     * Remove file extension from file name.
     * <pre>
     * a/b/c.txt --> a/b/c
     * a.txt --> a
     * a/b/c --> a/b/c
     * a/b.txt/c --> a/b.txt/c
     * </pre>
     *
     * @param aName     name string to operate with
     * @return edited string
     */
    @JvmStatic
    fun removeExtension(aName: String): String {
        // A dot that lies before the last '/' or '\\' belongs to a directory name and is ignored.
        // ".bashrc" becomes an empty string because its only dot is at index 0.
        var lastSeparatorPosition = aName.lastIndexOf('.')
        if (lastSeparatorIndex(aName) > lastSeparatorPosition) {
            lastSeparatorPosition = -1
        }
        return if (lastSeparatorPosition == -1) {
            aName
        } else {
            aName.substring(0, lastSeparatorPosition)
        }
    }

    /**
     * Ensure that provided folder exists and is a valid folder, create it
     * if it does not exist.
     *
     * @param aDir      folder to check
     * @return <code>true</code> if directory exists
     */
    @JvmStatic
    fun ensureDirectory(aDir: File?): Boolean {
        // Every failure, including a null argument, is logged and turned into false. This method
        // never throws.
        return try {
            if (aDir != null) {
                if (aDir.exists()) {
                    if (!aDir.isDirectory) {
                        val message = "File $aDir exists, but is not a directory."
                        throw IOException(message)
                    }

                } else {
                    // mkdirs also returns false when the directory appeared in the meantime, so
                    // only a directory that is still missing is treated as an error.
                    if (!aDir.mkdirs()) {
                        if (!aDir.isDirectory) {
                            val message = "Unable to create directory $aDir"
                            throw IOException(message)
                        }
                    }
                }
                true
            } else {
                val message = "Invalid directory parameter"
                throw IOException(message)
            }
        } catch (t: Exception) {
            // log exception
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "checkDir($aDir)", t)
            }
            false
        }
    }

    /**
     * Returns the name of the file or directory, without any leading directory information
     *
     * @param aName     string identifier
     * @return clean name
     */
    @JvmStatic
    fun getFileName(aName: String): String {
        val index = lastSeparatorIndex(aName)
        // With no separator the index is -1 and the whole name is returned. A trailing separator
        // gives an empty string, and "a\\b/c.txt" gives "c.txt".
        return aName.substring(index + 1)
    }

    /**
     * The directory part of [aName] ending with a separator ([dirPrefix]), or "" when the name
     * holds no directory, as MapDownloadService.getMapFile splits a map name into folder and file.
     */
    @JvmStatic
    fun getDirPath(aName: String): String = dirPrefix(aName) ?: ""

    /**
     * Returns directory that surely ends with directory separator (/).
     *
     * @param aFile     full path to file
     * @return directory for file ending with separator or `null` if path
     * contains no separator
     */
    @JvmStatic
    fun dirPrefix(aFile: String): String? {
        val lastDirSeparatorPos = lastSeparatorIndex(aFile)
        // "a/b/c.txt" gives "a/b/", "a/b/" is returned unchanged, and "c.txt" gives null.
        return if (lastDirSeparatorPos < 0) {
            null // undefined dir
        } else if (lastDirSeparatorPos >= aFile.length - 1) {
            aFile // already terminated
        } else {
            // cut after last separator
            aFile.substring(0, lastDirSeparatorPos + 1)
        }
    }

    /**
     * Find final index of last valid separator in specified [aName].
     *
     * @param aName     path to file that needs to be checked
     * @return  valid separator index
     */
    @JvmStatic
    fun lastSeparatorIndex(aName: String): Int {
        // Both '/' and '\\' count as separators on every platform. The result is -1 when the name
        // has neither.
        return max(
            aName.lastIndexOf('/'),
            aName.lastIndexOf('\\'))
    }

    /**
     * Creates all parent directories for a file if it does not exist.
     *
     * @param file File
     * @return `true` if there either was a parent folder or it
     * could be created successfully
     */
    @JvmStatic
    fun createParentDirs(file: File?): Boolean {
        if (file == null) {
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null),
                    "checkDirsForFile(), invalid file object", null)
            }
            return false
        }

        val parentDir = file.parentFile
        return ensureDirectory(parentDir)
    }

    /**
     * Tries to create an empty file with given path, any existing file is
     * deleted first.
     *
     * @param file  candidate to create
     * @return `true` if file was successfully created
     */
    @JvmStatic
    fun createFile3(file: File): Boolean {
        // ensure that target directory exists
        if (createParentDirs(file)) {
            // delete previous (if exists)
            if (deleteQuietly3(file, true)) {
                return file.createNewFile()
            } else {
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null),
                        "createFile($file), unable to delete existing file", null)
                }
            }
        }
        return false
    }

    /**
     * Sanitizes a filename to remove invalid characters.
     *
     * @param aFileName     name of file
     * @return sanitized name
     */
    @JvmStatic
    fun sanitizeFileName(aFileName: String): String {
        // if filename is empty, just set it "Data"
        // so we always have at least something
        val fileName: String = if (aFileName == "") "Data" else aFileName

        // get trimmed string of given name
        val length = fileName.length
        var st = 0
        var len = length - 1
        var val1 = false

        // This manual trim strips every character <= ' ' from both ends, the same rule as
        // String.trim().
        while (st <= len) {
            val index = if (!val1) st else len
            val match = fileName[index] <= ' '
            if (!val1) {
                if (!match) {
                    val1 = true
                } else {
                    ++st
                }
            } else {
                if (!match) {
                    break
                }
                --len
            }
        }

        val trimmedString = fileName.subSequence(st, len + 1).toString()

        // get sanitized string
        val sb = StringBuilder()
        // Letters, digits and ". _ - ," are kept, whitespace becomes '_', ':' becomes '-', and
        // everything else is dropped. Example: "  My File: v2/x?.gpx " gives "My_File-_v2x.gpx".
        for (i in 0 until trimmedString.length) {
            val char = trimmedString[i]
            if (Character.isLetter(char)) {
                // just a letter - OK
                sb.append(char)
            } else if (Character.isDigit(char)
                || char == '.' || char == '_'
                || char == '-' || char == ',') {
                // some special chars - OK
                sb.append(char)
            } else if (Character.isWhitespace(char)) {
                // replace space char '_'
                sb.append("_")
            } else if (char == ':') {
                // replace ':' char with '-'
                sb.append("-")
            }
        }
        return sb.toString()
    }

    /**
     * Creates a new file from provided parameters. The name of the file is
     * created from sanitized name.
     *
     * @param aFileName     base name of the file
     * @param aExtension    extension used for the file
     * @param aDir          directory where the file will reside
     * @param overwrite     marker if file should force overwrite
     * @return Absolute path to file.
     */
    @JvmStatic
    fun createUniqueFilePath(
        aDir: String,
        aFileName: String,
        aExtension: String,
        overwrite: Boolean = false): String? {
        // check extension
        val ending: String = if (aExtension.isBlank()) {
            ThrowHelpers.ioFailure("Invalid 'ending' parameter")
            // A blank extension gives null, while an exception below gives an empty string.
            // Callers see two different failure values.
            return null

        } else if (!aExtension.startsWith(".")) {
            // extension do not start with "."
            ".$aExtension"

        } else {
            aExtension
        }

        // do main job
        try {
            var sFile = sanitizeFileName(aFileName)

            // ensure that the filename is unique
            if (!overwrite) {
                // If "report.gpx" exists, the result becomes "report_001.gpx", or the first free
                // higher number.
                if (exists5(File(aDir, "$sFile$ending"))) {
                    var i = 0
                    do {
                        var iStr = "" + ++i
                        val zero = "0"
                        var prefix = ""
                        // The counter is zero-padded to three digits: 1 becomes "_001" and 12
                        // becomes "_012". From 1000 on the range is empty, so no padding is added
                        // ("_1000").
                        for (j in 0 until 3 - iStr.length) {
                            prefix += zero
                        }
                        iStr = "_$prefix$iStr"
                        val fileNumbered = File(aDir, "$sFile$iStr$ending")

                        // break if unique
                        if (!exists5(fileNumbered)) {
                            // add separator and length
                            var sPostfix = i.toString()
                            prefix = ""
                            for (j in 0 until 3 - sPostfix.length) {
                                prefix += zero
                            }
                            sPostfix = "_$prefix$sPostfix"
                            sFile += sPostfix
                            break
                        }
                    } while (true)
                }
            }
            return File(aDir, sFile + ending).absolutePath

        } catch (t: Exception) {
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null),
                    "createFilePath($aFileName, $aDir, $aExtension)", t)
            }
            return ""
        }
    }

    /**
     * Creates a new NoMedia file in given directory if the file do not exists.
     *
     * @param aDir      directory where the file will be created
     */
    @JvmStatic
    @Suppress("SpellCheckingInspection")
    fun createNoMediaFile3(aDir: File) {
        try {
            // check directory
            if (!exists5(aDir)) {
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null),
                        "createNoMediaFile($aDir), parent directory does not exists", null)
                }
                return
            }

            // create empty file
            val fNoMedia = File(aDir, ".nomedia")
            // An existing ".nomedia" is left untouched. Failures are logged, not thrown.
            if (!fNoMedia.exists()) {
                fNoMedia.createNewFile()
            }
        } catch (e: IOException) {
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null),
                    "createNoMediaFile($aDir)", e)
            }
        }
    }

    /**
     * Resolve given child names against parent, blank names are skipped.
     */
    @JvmStatic
    fun resolveChildren(parent: File, vararg children: String): File {
        var current = parent

        // Blank names are skipped, so resolving "b", "" and "c" against "/a" gives "/a/b/c".
        val filteredChildren = arrayListOf(*children).filter {
            !it.isBlank()
        }

        for (child in filteredChildren)
            current = File(current, child)

        return current
    }

    @JvmStatic
    fun listDirectories(dir: File): ArrayList<File>? {
        try {
            // null means the directory is not valid or listing failed. An empty list means a valid
            // directory without subdirectories.
            return if (isValidDirectory(dir)) {
                // get directories
                val list = ArrayList<File>()
                val files = dir.listFiles()
                if (files != null) {
                    for (file in files) {
                        if (file.isDirectory) {
                            list.add(file)
                        }
                    }
                }
                list

            } else {
                null
            }
        } catch (t: Exception) {
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null),
                    "getDirectories($dir)", t)
            }
            return null
        }
    }

    /**
     * Lists files in a directory, optionally filtered.
     *
     * @param dir        The directory to list files in
     * @param filter     optional filter of files
     */
    @JvmStatic
    fun listFilesFiltered(dir: File, filter: ((File) -> Boolean)?): Array<File> {
        return try {
            if (!isValidDirectory(dir)) {
                emptyArray()
            } else {
                (if (filter == null) {
                    // The result is never null. An invalid directory, a null from listFiles, or an
                    // exception all give an empty array.
                    dir.listFiles()
                } else dir.listFiles(FileFilterAdapter(filter)))
                    ?: emptyArray()
            }
        } catch (t: Exception) {
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "getFiles($dir, $filter)", t)
            }
            emptyArray()
        }
    }

    /**
     * Move file from source to destination.
     *
     * @param srcFile source file object
     * @param destFile destination file object
     */
    @JvmStatic
    fun moveFile(srcFile: File, destFile: File) {
        // Only a missing source throws. The other rejected cases below return without moving
        // anything.
        if (!exists5(srcFile)) {
            throw FileNotFoundException("Source '$srcFile' does not exist")
        }
        if (srcFile.isDirectory) {
            ThrowHelpers.ioFailure("Source '$srcFile' is a directory")
            return
        }
        if (destFile.exists()) {
            ThrowHelpers.ioFailure("Destination '$destFile' already exists")
            return
        }
        if (destFile.isDirectory) {
            ThrowHelpers.ioFailure("Destination '$destFile' is a directory")
            return
        }
        // renameTo is tried first. Copy plus delete is the fallback when rename fails, for example
        // across file systems.
        if (!srcFile.renameTo(destFile)) {
            copyFile(srcFile, destFile)
            // If the source cannot be deleted, the copy is removed so the file does not end up in
            // both places, and the failure is thrown.
            if (!srcFile.delete()) {
                deleteQuietly3(destFile, true)
                throw IOException("Failed to delete original file '$srcFile' after copy to '$destFile'")
            }
        }
    }

    @JvmStatic
    fun deleteQuietly3(file: File?, shouldDeleteSelf: Boolean): Boolean {
        // A null or missing file counts as successfully deleted.
        if (file == null || !exists5(file)) return true
        return try {
            if (file.isDirectory) {
                // shouldDeleteSelf applies only to directories. A plain file is always deleted,
                // and children are always deleted with shouldDeleteSelf true.
                deleteDirectory(file, shouldDeleteSelf)
            } else {
                file.delete()
            }
        } catch (t: Exception) {
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "deleteQuietly($file)", t)
            }
            false
        }
    }

    /** [deleteQuietly3] under the name its callers use (MapThemes, the calendar's DispatchFunction). */
    @JvmStatic @JvmOverloads fun delete(file: File?, shouldDeleteSelf: Boolean = true): Boolean = deleteQuietly3(file, shouldDeleteSelf)

    /** [exists5] under the name its callers use (OfflinizerTask, PresetManager, MapToolkit, PointDetailsUi, MultiTypeHolder). */
    @JvmStatic fun exists(f: File?): Boolean = exists5(f)

    /** [listFilesFiltered] under the name its callers use (OfflinizerTask, TileCacheManager, SetupDirectionsProfileFragment). */
    @JvmStatic fun listFiles(dir: File, filter: ((File) -> Boolean)?): Array<File> = listFilesFiltered(dir, filter)

    /** [saveBytes3] under the name its callers use (OfflinizerTask, MapToolkit). */
    @JvmStatic fun writeBytes(data: ByteArray, path: File, append: Boolean): Boolean = saveBytes3(data, path, append)

    @JvmStatic
    fun deleteDirectory(directory: File?, shouldDeleteSelf: Boolean): Boolean {
        // A symlinked directory is refused so that recursion never deletes files inside the link
        // target; the link itself is left in place and false is returned.
        if (directory == null || !isValidDirectory(directory) || isSymlink(directory)) return false
        val files: Array<File> = listFilesFiltered(directory, null)
        var isSuccessful = true
        // Deletion carries on past failed children so as much as possible is removed. The
        // directory itself is removed only when every child went.
        for (file in files) {
            if (!deleteQuietly3(file, true)) {
                isSuccessful = false
            }
        }
        if (isSuccessful) return if (shouldDeleteSelf) {
            if (directory.delete()) {
                true
            } else {
                ThrowHelpers.ioFailure("Unable to delete dir $directory")
                false
            }
        } else {
            // do not delete this directory
            true
        }
        return false
    }

    @JvmStatic
    fun deleteDirectoryByRename(directory: File) {
        if (!isValidDirectory(directory)) return

        // get destination directory
        val deletedDir = File(directory.parentFile, "" + System.currentTimeMillis())

        // rename directory to listed one with current timestamp
        if (directory.renameTo(deletedDir)) {
            // rename is success, remove content
            deleteDirectory(deletedDir, true)
            return
        }

        // rename failed
        ThrowHelpers.ioFailure("Unable to rename dir $directory")
    }

    @JvmStatic
    fun getExtension(aPath: String): String {
        var lastSeparatorPosition = aPath.lastIndexOf('.')
        // The same dot rule as removeExtension applies. "a/B.TXT" gives "txt", "file." gives an
        // empty string, and "a.b/c" gives an empty string.
        if (lastSeparatorIndex(aPath) > lastSeparatorPosition) {
            lastSeparatorPosition = -1
        }
        return if (lastSeparatorPosition == -1) {
            ""
        } else {
            aPath.substring(lastSeparatorPosition + 1).lowercase(Locale.ROOT)
        }
    }

    @JvmStatic
    fun generateNameFromFile(file: File): String {
        val baseName = file.name
        return generateName2(baseName)
    }

    /**
     * Generate readable name from file name: path and extension are removed,
     * '_' is replaced by space and longer words start with upper case.
     */
    @JvmStatic
    fun generateName2(aFileName: String): String {
        return try {
            // remove path and extension
            val fileNoExtension = removeExtension(getFileName(aFileName))
            val fileExtension = getExtension(aFileName)

            // get name in pieces
            val name = fileNoExtension.replace("_", " ")
                .trim().split(" ").toTypedArray()

            // connect name together
            val sb = StringBuilder()
            for (s in name) {
                // Repeated or leading underscores produce empty pieces after split, which are
                // skipped so no double spaces appear.
                if (s.isEmpty()) {
                    continue
                }

                // add space
                if (sb.isNotEmpty()) {
                    sb.append(" ")
                }

                // ensure that first letter is uppercase
                if (s.length >= 3) {
                    val firstLetter = s.substring(0, 1).uppercase(Locale.ROOT)
                    sb.append(firstLetter)
                    sb.append(s.substring(1))
                } else {
                    sb.append(s)
                }
            }
            // return
            sb.toString()

        } catch (e: Exception) {
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null),
                    "generateName($aFileName, true)", e)
            }
            // On any failure the input is returned unchanged rather than an empty name.
            aFileName
        }
    }

    @JvmStatic
    @Suppress("SpellCheckingInspection")
    fun createNameWithEnding(name: String?, ending: String?): String {
        val sName = sanitizeFileName(name!!)
        // The ending is appended verbatim. Unlike createUniqueFilePath, no '.' is added, and a
        // null name or ending throws.
        return if (!ending!!.isBlank()) {
            "$sName$ending"
        } else {
            sName
        }
    }

    /** [copyFile] called with the object passed in explicitly (PhotoResultCallback, KmlExporter). */
    @JvmStatic
    fun copyFile(utils: FileUtils, srcFile: File, destFile: File) {
        utils.copyFile(srcFile, destFile)
    }

    @JvmStatic
    fun copyFile(srcFile: File, destFile: File) {
        var output: OutputStream? = null
        try {
            // create output stream
            output = openOutputStream(destFile, false)

            // copy file
            copyFileToStream(srcFile, output!!, null)
            output.flush()

            // ensure synchronization of modification date
            destFile.setLastModified(srcFile.lastModified())

            // check hashes
            val hashIn = AppHelpers.computeFileMd5(srcFile)
            val hashOut = AppHelpers.computeFileMd5(destFile)
            if (hashIn != hashOut) {
                throw IOException("Input and output file hash does not match: $hashIn vs $hashOut")
            }
        } finally {
            // close output file
            MapUtils.closeQuietly2(output)
        }
    }

    /**
     * Write content of given stream into file.
     *
     * @param fis           source stream
     * @param destFile      target file
     * @param append        if data should be appended to existing file
     * @param readCallback  optional callback for copy
     */
    @JvmStatic
    fun writeStream(
        fis: InputStream,
        destFile: File,
        append: Boolean = false,
        readCallback: StreamCallback? = null) {
        var output: BufferedOutputStream? = null
        try {
            // create output stream
            output = openOutputStream(destFile, append)

            // copy data
            StreamUtils.copy(fis, output!!, readCallback)
        } finally {
            // The input stream is not closed here. It stays owned by the caller.
            MapUtils.closeQuietly2(output)
        }
    }

    /**
     * [writeStream] in the default-argument form of its callers: the bits of [defaults] leave
     * append (bit 2) at false and the read callback (bit 3) at null.
     */
    @JvmStatic
    @JvmOverloads
    fun writeStreamDefaults(fis: InputStream, destFile: File, readCallback: StreamCallback? = null, defaults: Int = 12) {
        writeStream(fis, destFile, false, if (defaults and 8 != 0) null else readCallback)
    }

    /**
     * Check if given path point to valid and existing item.
     *
     * @param aAbsolutePath     absolute path to item
     * @return <code>true</code> if item exists
     */
    @JvmStatic
    fun isValidExistingPath(aAbsolutePath: String): Boolean {
        // A blank path returns false without touching the file system.
        return if (!aAbsolutePath.isBlank()) {
            val f = File(aAbsolutePath)
            exists5(f)
        } else {
            false
        }

    }

    /**
     * Create a new directory at given path. If item already exists and fail
     * if this is not a directory.
     *
     * @param aDirPath      path to directory
     */
    @JvmStatic
    @Suppress("SpellCheckingInspection")
    @Throws(IOException::class)
    fun createDirectory(aDirPath: File) {
        // check if item exists
        if (exists5(aDirPath)) {
            // item exists, check if it is directory
            if (!isValidDirectory(aDirPath)) {
                ThrowHelpers.ioFailure("Item $aDirPath exists, but is not a directory")
            }
        } else {
            // item do not exists, try to create a directory
            if (!aDirPath.mkdirs()) {
                // check again if input is valid directory
                if (!isValidDirectory(aDirPath)) {
                    ThrowHelpers.ioFailure("Unable to create a directory $aDirPath")
                }
            }
        }
    }

    /**
     * Check if provided file exists and is valid.
     *
     * @param f     file to check
     * @return <code>true</code> if file exists
     */
    @JvmStatic
    fun exists5(f: File?): Boolean {
        return if (f != null) {
            try {
                // Exceptions from exists(), such as a SecurityException, are logged and reported
                // as false.
                f.exists()
            } catch (t: Exception) {
                val category = LogCategory.f
                if (category.b.a <= 6) {
                    (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "exists($f)", t)
                }
                false
            }
        } else {
            false
        }
    }

    /**
     * Save given bytes into file.
     *
     * @param data          bytes to save
     * @param path          where bytes must be saved
     * @param append        check if data should be appended
     * @return <code>true</code> if data were successfully saved
     */
    @JvmStatic
    fun saveBytes3(data: ByteArray, path: File, append: Boolean): Boolean {
        // Saves and loads both lock on this object, so they are serialized within this process
        // only and not against other processes.
        synchronized(this) {
            return try {
                // create parent directory
                createParentDirs(path)

                // write to file
                writeStream(fis = ByteArrayInputStream(data),
                    destFile = path, append = append)

                // data saved
                true
            } catch (t: Exception) {
                val category = LogCategory.f
                if (category.b.a <= 6) {
                    (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null),
                        "saveBytes(${data.size}, $path, $append)", t)
                }
                // Any failure is logged and reported as false. Callers do not get the exception.
                false
            }
        }
    }

    /**
     * Load file bytes. If any problem occurs [null] will be returned.
     *
     * @param path          where to load
     * @param maxElements     maximum element to load
     * @return data from file or [null]
     */
    @JvmStatic
    fun loadBytes3(maxElements: Int, path: File): ByteArray? {
        // local parameters
        var result: ByteArray? = null

        synchronized(this) {

            // check input file
            if (!exists5(path)) return null

            // do main job
            var fis: FileInputStream? = null
            try {
                fis = FileInputStream(path)
                result = StreamUtils.readLimited(maxBytes = maxElements, inputStream = fis)
            } catch (t: Exception) {
                val category = LogCategory.f
                if (category.b.a <= 6) {
                    (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null),
                        "loadBytes($path, $maxElements)", t)
                }
            } finally {
                MapUtils.closeQuietly2(fis)
            }
        }
        // The result is null when the file is missing or reading failed.
        return result
    }

    /**
     * Load at most [maxElements] bytes of [path] (-1 for all); null when the file is missing or
     * can't be read. FileImportSource calls it under this name.
     */
    @JvmStatic
    fun loadBytes(maxElements: Int, path: File): ByteArray? = loadBytes3(maxElements, path)

    /**
     * Save [data] into [path] ([append] adds them at its end): [saveBytes3] under the name
     * NoGoPlaceManager calls.
     */
    @JvmStatic
    fun saveBytes(data: ByteArray, path: File, append: Boolean): Boolean = saveBytes3(data, path, append)

    /**
     * Save given bytes into file.
     *
     * @param path          where bytes must be saved
     * @param data          bytes to save
     */
    @JvmStatic
    fun saveBytesToFile(path: File, data: ByteArray) {
        saveBytes3(data, path, false)
    }

    /**
     * Try to clean filter directories. If directories on the list point to
     * the same directory, they will be removed. Purpose of this method is to
     * filter out the same directory reachable over different paths.
     *
     * @param sourceDirs    source list of directories
     * @return filtered list
     */
    @JvmStatic
    @Suppress("SpellCheckingInspection")
    fun makeDirectoriesUnique2(sourceDirs: ArrayList<File>): ArrayList<File> {
        // Fewer than two entries cannot contain duplicates, so the same list instance is returned
        // untouched.
        if (sourceDirs.size < 2) {
            return sourceDirs
        }

        // filter duplicates with same abs path
        val destDir = ArrayList<File>()
        try {
            for (f1 in sourceDirs) {
                var isUnique = true
                for (f2 in destDir) {
                    // Paths are compared case-insensitively, so "/Data/x" and "/data/x" count as
                    // one directory here.
                    if (f2.canonicalPath.equals(f1.canonicalPath, ignoreCase = true)) {
                        isUnique = false
                        break
                    }
                }
                if (isUnique) {
                    destDir.add(f1)
                }
            }
        } catch (e: IOException) {
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "makeDirectoriesUnique()", e)
            }
        }

        // result directories and directories left to check
        val copyDirs = ArrayList<File>()
        // remDirs is the same list instance as sourceDirs, so entries are removed from the
        // caller's list as they are processed. On return that list is empty.
        val remDirs: ArrayList<File> = sourceDirs

        // iterate over directories - first directory will be forced
        while (remDirs.size > 0) {
            // first directory is considered as unique anyway - just store it
            val dirMain = remDirs.removeAt(0)
            // The probe file is named by the current time in milliseconds and filled with 100
            // random bytes. A same-named file with the same MD5 in another directory means both
            // paths reach the same storage.
            val testDirName = System.currentTimeMillis().toString()
            val testFile = File(dirMain, testDirName)
            copyDirs.add(dirMain)

            // check if any directory left
            if (remDirs.size == 0) { break }

            // skip directories that are not writable
            if (!isWritableDirectory(dirMain)) { continue }

            // write test file and look for the same file in remaining directories
            try {
                val testData = ByteArray(100)
                Random().nextBytes(testData)
                saveBytes3(testData, testFile, false)
                val testHash = AppHelpers.computeFileMd5(testFile)

                // check remaining directories for the test file
                for (i in remDirs.indices.reversed()) {
                    // get dir
                    val dir = remDirs[i]
                    val result = File(dir, testDirName)
                    if (result.exists() && testHash != null && testHash == AppHelpers.computeFileMd5(result)) {
                        val category = LogCategory.f
                        if (category.b.a <= 3) {
                            (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null),
                                "makeDirectoriesUnique(), duplicate dir:$dir", null)
                        }
                        remDirs.removeAt(i)
                    }
                }
            } catch (e: Exception) {
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null),
                        "makeDirectoriesUnique(), e: $e", null)
                }
            } finally {
                // delete testing file
                deleteQuietly3(testFile, true)
            }
        }
        return copyDirs
    }

    /**
     * Copy content of given file into output stream.
     *
     * @param inputFile a path to source file
     * @param outputStream stream to write data into
     * @param readCallBack optional callback for copy
     */
    @JvmStatic
    @Suppress("SpellCheckingInspection")
    fun copyFileToStream(
        inputFile: File,
        outputStream: OutputStream,
        readCallBack: DataReadCallback?) {
        // 1] check if input file is valid
        if (!isValidFile(inputFile)) {
            ThrowHelpers.ioFailure("Input file '$inputFile' is not valid")
            return
        }

        // 2] copy given file
        // read and write data as stream
        var inputStream: FileInputStream? = null
        try {
            // alloc main streams
            inputStream = FileInputStream(inputFile)

            // forward to streams
            StreamUtils.copy(inputStream, outputStream, readCallBack)

        } finally {
            // Only the input stream opened here is closed. The output stream belongs to the caller
            // and stays open.
            MapUtils.closeQuietly2(inputStream)
        }
    }

    /**
     * Get given file name without extension. If file do not contains basic
     * name, this is returned without modification.
     *
     * @param aPath     path to get base file name
     * @return base file name
     */
    @JvmStatic
    fun getBaseName(aPath: String): String {
        return removeExtension(getFileName(aPath))
    }

    /**
     * Java callers' name for [isValidFile] (SetMapAction: an existing map theme file).
     */
    @JvmStatic
    fun isValid(aFile: File?): Boolean = isValidFile(aFile)
}
