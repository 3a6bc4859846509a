package files

import app.file.StorageFile
import fileio.FileHeaders

/**
 * Reads the leading bytes of a [StorageFile] (a plain file or a document of a content provider).
 */
object DocFileReader {

    /**
     * Returns up to [count] first bytes of [file], fewer when it is shorter, an empty array when
     * it cannot be opened.
     */
    @JvmStatic
    fun readHeader(file: StorageFile, count: Int): ByteArray {
        return try {
            StorageFile.openInput(file)?.use { FileHeaders.readHeader(it, count) } ?: ByteArray(0)
        } catch (e: Exception) {
            ByteArray(0)
        }
    }
}
