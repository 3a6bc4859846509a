package documents

import app.file.FileUtils
import app.file.StorageFile
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * Writes to a [StorageFile] (a plain file or a document of the storage access framework), on
 * [FileUtils]' streams.
 */
object StorageFileUtils {

    /**
     * Copies [input] into [target], appending when [append] is set; [input] is closed afterwards.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun copy(input: InputStream, target: StorageFile, append: Boolean) {
        input.use { FileUtils.writeStream(it, target, append) }
    }

    /**
     * Replaces the content of [target] with [bytes].
     */
    @JvmStatic
    @Throws(Exception::class)
    fun writeBytes(target: StorageFile, bytes: ByteArray) {
        FileUtils.writeStream(ByteArrayInputStream(bytes), target, false)
    }
}
