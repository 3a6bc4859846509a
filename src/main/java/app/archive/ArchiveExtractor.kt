package app.archive

import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logE
import com.dradenia.kmp.logger.logW
import app.files2.FileUtils as FileNameUtils
import app.io.closeQuietly as closeQuietly2
import listing.ListProvider
import app.file.FileUtils
import app.file.StorageFile
import app.file.StorageType
import archive.ZipUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * Utility class for working with archives.
 *
 */
object ArchiveExtractor {

    /**
     * Default list of character encodings to try when extracting ZIP archives.
     * Tried in order: UTF-8, CP437 (legacy DOS/ZIP default).
     */
    @JvmField
    val charsets: Array<Charset> = arrayOf(StandardCharsets.UTF_8, Charset.forName("CP437"))

    /**
     * Returns the total uncompressed size of the archive in bytes,
     * or `0` if the archive cannot be read.
     *
     * For local files the size is read via [ZipUtils] first. Fallback: opens
     * the archive as a stream and sums the sizes of all entries.
     *
     * @param archive archive to analyze
     * @return total uncompressed size in bytes
     */
    @JvmStatic
    fun getExpectedSize(
        archive: StorageFile,
    ): Long {
        if (!isArchive(archive)) {
            return 0L
        }

        // fast path: size via ZipUtils, falls through to the streaming scan
        // on error or when no size is known
        if (archive.storageType == StorageType.FILE) {
            archive.getPath2()?.let { path ->
                val zipFile = File(path)
                val analysis = ZipUtils.analyzeFile2(zipFile, ZipUtils.charsets[0], null)
                if (analysis.error != null) {
                    Logger.w("getExpectedSize($zipFile), ${analysis.error}")
                    // fall through to the streaming scan below
                } else {
                    // A null total falls through to the streaming scan.
                    analysis.totalUncompressedBytes?.let { return it.toLong() }
                }
            }
        }

        var zis: ZipInputStream? = null
        try {
            zis = ZipInputStream(StorageFile.openInput(archive))
            var size = 0L
            var entry: ZipEntry?
            while (zis.nextEntry.also { entry = it } != null) {
                if (!entry!!.isDirectory) {
                    // Entries whose size is not stored before their data report -1 and are
                    // skipped, so the total can be lower than the real output.
                    if (entry!!.size > 0L) {
                        size += entry!!.size
                    }
                }
            }
            return size
        } catch (e: Exception) {
            Logger.e("getExpectedSize($archive)", e)
            return 0L
        } finally {
            zis?.closeQuietly2()
        }
    }

    /**
     * Check if given file an archive.
     *
     * @param archive source file to inspect
     * @return `True` in case file is recognized as an archive.
     */
    @JvmStatic
    fun isArchive(archive: StorageFile?): Boolean {
        if (archive == null || !archive.exists(false)) {
            return false
        }

        // check simple extension
        val ext = FileNameUtils.getExtension(archive.name)
        // Known extensions count as archives without reading the content.
        if ("zip".equals(
                ext, ignoreCase = true
            ) || "kmz".equals(
                ext, ignoreCase = true
            ) || "gpz".equals(ext, ignoreCase = true)
        ) return true

        // check real content
        var zip: ZipInputStream? = null
        try {
            zip = ZipInputStream(StorageFile.openInput(archive))
            // A readable ZIP with no entries is not treated as an archive.
            return zip.nextEntry != null
        } catch (e: Exception) {
            Logger.e("isArchive($archive)", e)
        } finally {
            zip?.closeQuietly2()
        }
        return false
    }

    /**
     * Extract archive to given target location.
     * @param source    source archive
     * @param targetDir target folder
     * @param callback  list callback with progress and result
     */
    @JvmStatic
    fun unpack(source: StorageFile, targetDir: StorageFile, callback: ListCallback) {
        if (!source.exists(false)) {
            Logger.e("unpack($source), source does not exist")
            callback.setItems(emptyList<StorageFile>(), false)
            return
        }
        if (!isArchive(source)) {
            Logger.e("unpack($source), not an archive")
            // A non-archive source is handed back unchanged as the only item.
            callback.setItems(listOf(source), false)
            return
        }

        val expectedSize = try {
            // Never below 1, so the percent division below cannot divide by zero even when the
            // size is unknown and 0 is returned.
            getExpectedSize(source).takeIf { it >= 1 } ?: 1L
        } catch (e: IOException) {
            1L
        }

        // detect charset
        var charset: Charset? = null
        for (cs in charsets) {
            // prepare input stream
            val fis = StorageFile.openInput(source) ?: break
            val zis = ZipInputStream(fis, cs)

            // try to read with different charsets; errors not caused by the
            // charset keep the current one
            val charsetFailed = try {
                // Reads every entry header so a name that fails to decode in this charset shows up
                // here rather than during extraction.
                while (zis.nextEntry != null) {
                }
                false
            } catch (e: Exception) {
                // Only a charset decoding error moves on to the next charset; any other error
                // keeps the current one.
                ZipUtils.isRecoverableCharsetError(e)
            } finally {
                zis.closeQuietly2()
            }
            if (!charsetFailed) {
                charset = cs
                break
            }
        }
        // Ends with an empty, unsuccessful result when every charset failed or the input could not
        // be opened.
        val cs = charset ?: run {
            callback.setItems(emptyList<StorageFile>(), false)
            return
        }

        // create list
        var listProvider: ListProvider<StorageFile>
        val listExtracted = ArrayList<StorageFile>()

        // extract all files
        val fis = StorageFile.openInput(source)
        if (fis != null) {
            val zis = ZipInputStream(fis, cs)
            try {
                var entry: ZipEntry?
                var readyBytes: Long = 0
                while (zis.nextEntry.also { entry = it } != null) {
                    entry?.let { ze ->
                        if (ze.isDirectory) {
                            return@let
                        }

                        targetDir.findFile2(ze.name)

                        // create target location
                        val target = createTargetFile(targetDir, ze) ?: run {
                            Logger.w("runExtract(), failed to create '${ze.name}' under $targetDir")
                            return@let
                        }

                        // extract file
                        val fosRaw = StorageFile.openOutput(target) ?: run {
                            Logger.w("runExtract(), failed to open output for '${ze.name}'")
                            return@let
                        }
                        val fos = BufferedOutputStream(fosRaw)
                        fos.use { fos2 ->
                            val buffer = ByteArray(10 * 1024)
                            var len: Int
                            // read returns -1 at the end of the current entry, which ends this
                            // entry's copy loop.
                            while (((zis.read(buffer).also { len = it })) > 0) {
                                fos2.write(buffer, 0, len)
                                readyBytes += len.toLong()

                                // call progress callback
                                val percent = if (expectedSize > 0) {
                                    ((readyBytes * 100.0) / expectedSize).toInt()
                                } else 0
                                // Clamped because the expected size can be lower than the bytes
                                // written; for example 30000 bytes written against an expected
                                // 20000 would be 150.
                                callback.onIndexChanged(percent.coerceIn(0, 100))
                            }
                            fos2.flush()
                        }

                        // store progress & add to list
                        callback.onItemSelected(target, ze.name)
                        listExtracted.add(target)
                    }
                }

                // This provider type marks a run that finished without an exception; a partial run
                // keeps the files extracted so far but reports failure.
                listProvider = SecondListProvider(listExtracted)
            } catch (e: Exception) {
                Logger.e("runExtract($source)", e)
                listProvider = ArrayListProvider(listExtracted)
            } finally {
                zis.closeQuietly2()
            }

        } else {
            listProvider = ArrayListProvider(listExtracted)
        }

        callback.setItems(listProvider.list, listProvider is SecondListProvider)
    }

    /**
     * Splits an entry name into path segments, skipping empty segments (from "//" or a leading
     * "/") and ".".
     */
    private val String.dirUp: List<String>
        get() = this.split('/')
            .filter { it.isNotEmpty() && it != "." }

    @JvmStatic
    fun createTargetFile(
        rootDir: StorageFile,
        entry: ZipEntry
    ): StorageFile? {
        // parse path
        var current: StorageFile = rootDir
        // Leading slashes and "." segments are dropped, so "/a/./b/c.txt" becomes ["a", "b",
        // "c.txt"] and always resolves under rootDir; a ".." anywhere, as in "a/../x", rejects the
        // whole entry.
        val pathParts = entry.name.dirUp

        // reject empty and suspicious paths (escape attempts)
        if (pathParts.isEmpty() || pathParts.any { it == ".." }) {
            Logger.w("createTargetFile(), rejecting suspicious entry '${entry.name}'")
            return null
        }
        // The last segment is the file name; every earlier segment is a folder below rootDir.
        val fileName = pathParts.last()

        // directories handling
        val dirParts = pathParts.dropLast(1).toTypedArray()
        if (dirParts.isNotEmpty()) {
            current = current.descend(*dirParts) ?: return null
        }

        // remove file if exists
        current.findFile2(fileName)?.let { f ->
            FileUtils.deleteQuietly(f, true)
        }

        // create file
        return current.createFile2(
            mimeType = "application/octet-stream",
            fileName = fileName
        )
    }
}
