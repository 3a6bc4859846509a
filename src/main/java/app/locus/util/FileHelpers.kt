package app.locus.util

import exif.ExifUtils
import java.io.File

/**
 * Helpers that read basic information about files on the device.
 */
object FileHelpers {

    /**
     * Basic information about one file.
     * @param name name of the file
     * @param size length of the file in bytes
     * @param timestamp when the content was created (ms): the capture time a photo's EXIF block
     * holds, else the file's last modification time
     */
    data class FileInfo(
        val name: String,
        val size: Long,
        val timestamp: Long
    )

    /**
     * Information about [file], or null when it does not exist or is not a regular file.
     */
    @JvmStatic
    fun getFileInfo(file: File): FileInfo? {
        return try {
            if (!file.isFile) {
                null
            } else {
                val captured = ExifUtils.read(file)?.time ?: 0L
                val timestamp = if (captured > 0L) captured else file.lastModified()
                FileInfo(file.name, file.length(), timestamp)
            }
        } catch (e: SecurityException) {
            null
        }
    }
}
