package app.files

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

/**
 * Read-only [RandomAccessFile] that reads the file in blocks of [bufferSize] bytes, so byte-wise
 * reads such as readLine() are served from memory instead of one file access per byte.
 */
class BufferedRandomAccessFile(bufferSize: Int, file: File) : RandomAccessFile(file, "r") {

    private val buffer = ByteArray(bufferSize.coerceAtLeast(1))

    // file offset of buffer[0]
    private var bufferStart = 0L

    // count of valid bytes in the buffer
    private var bufferLength = 0

    // next byte to hand out from the buffer
    private var bufferPos = 0

    /**
     * Loads the block that follows the current one; returns the count of bytes read, -1 at the end.
     */
    @Throws(IOException::class)
    private fun fill(): Int {
        bufferStart += bufferLength
        bufferPos = 0
        bufferLength = 0
        super.seek(bufferStart)
        val read = super.read(buffer, 0, buffer.size)
        if (read > 0) {
            bufferLength = read
        }
        return read
    }

    @Throws(IOException::class)
    override fun read(): Int {
        if (bufferPos >= bufferLength && fill() <= 0) {
            return -1
        }
        return buffer[bufferPos++].toInt() and 0xFF
    }

    @Throws(IOException::class)
    override fun read(b: ByteArray, off: Int, len: Int): Int {
        if (len == 0) {
            return 0
        }
        if (bufferPos >= bufferLength && fill() <= 0) {
            return -1
        }
        val count = minOf(len, bufferLength - bufferPos)
        System.arraycopy(buffer, bufferPos, b, off, count)
        bufferPos += count
        return count
    }

    @Throws(IOException::class)
    override fun read(b: ByteArray): Int = read(b, 0, b.size)

    @Throws(IOException::class)
    override fun getFilePointer(): Long = bufferStart + bufferPos

    @Throws(IOException::class)
    override fun seek(pos: Long) {
        if (pos >= bufferStart && pos < bufferStart + bufferLength) {
            // target lies in the loaded block
            bufferPos = (pos - bufferStart).toInt()
        } else {
            super.seek(pos)
            bufferStart = pos
            bufferLength = 0
            bufferPos = 0
        }
    }
}
