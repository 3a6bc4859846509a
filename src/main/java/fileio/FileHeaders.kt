package fileio

import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * Reads the leading bytes ("header") of a file, used to compare two copies of the same content
 * when their reported lengths cannot be trusted.
 */
object FileHeaders {

    /**
     * Returns up to [count] first bytes of [file]: fewer when the file is shorter, an empty array
     * when it cannot be read.
     */
    @JvmStatic
    fun read(count: Int, file: File): ByteArray {
        return try {
            FileInputStream(file).use { readHeader(it, count) }
        } catch (e: Exception) {
            ByteArray(0)
        }
    }

    /**
     * Reads up to [count] bytes from [input] (repeating short reads until the end of the stream).
     */
    @JvmStatic
    fun readHeader(input: InputStream, count: Int): ByteArray {
        val buffer = ByteArray(maxOf(count, 0))
        var total = 0
        while (total < buffer.size) {
            val read = input.read(buffer, total, buffer.size - total)
            if (read < 0) {
                break
            }
            total += read
        }
        return if (total == buffer.size) buffer else buffer.copyOf(total)
    }
}
