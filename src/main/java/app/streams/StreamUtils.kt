/*
 * Copies an input stream into an output stream through a 256 KiB buffer. When a listener is given,
 * the target is wrapped in CountingOutputStream so the listener sees each chunk and can end the
 * copy after any chunk. readLimited and readString build on copy to collect bytes in memory and
 * then close the input quietly, while readBytes leaves the stream open.
 */
package app.streams

import app.callback.StreamCallback
import app.util15.MapUtils
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import kotlin.jvm.internal.Ref

object StreamUtils {

    @JvmStatic
    fun copy(input: InputStream, _output: OutputStream, listener: StreamCallback?): Long {
        // The ref starts with the raw output so the counting wrapper can be built around it before
        // replacing it as the write target.
        val variable = Ref.ObjectRef<OutputStream>()
        variable.element = _output
        if (listener != null) {
            variable.element = CountingOutputStream(variable, listener)
        }
        var count: Long = 0
        val byteArr = ByteArray(256 * 1024)
        // true when the listener stopped the copy before the end of the input
        var itDidFlush = false
        while (true) {
            val read = input.read(byteArr)
            // The flag is reset on every pass, so reaching the end of input always leaves it
            // false.
            itDidFlush = false
            if (read == -1) {
                break
            }
            variable.element.write(byteArr, 0, read)
            count += read
            if (listener == null) {
                continue
            }
            // A true result ends the loop after the chunk just written. The flag then stays true,
            // so flush is skipped and onStateChanged receives true.
            val stopState = listener.isEnabled()
            itDidFlush = true
            if (stopState != true) {
                continue
            }
            break
        }
        if (!itDidFlush) {
            variable.element.flush()
        }
        listener?.onStateChanged(itDidFlush)
        return count
    }

    @JvmStatic
    fun readLimited(maxBytes: Int, inputStream: InputStream): ByteArray {
        return try {
            var listener: StreamCallback? = null
            // A maxBytes of zero or less means no limit and no listener.
            if (maxBytes > 0) {
                listener = ByteLimitListener(maxBytes)
            }
            val baos = ByteArrayOutputStream()
            copy(inputStream, baos, listener)

            val bytes = baos.toByteArray()
            if (maxBytes > 0 && bytes.isNotEmpty()) {
                // Chunks are written whole before any stop check, so the buffer can hold more than
                // maxBytes. For example, a limit of 10 with 300 bytes read in one chunk keeps only
                // the first 10.
                val size = minOf(maxBytes, bytes.size)
                val onlyRequested = bytes.copyOfRange(
                    fromIndex = 0,
                    toIndex = size
                )
                onlyRequested
            } else {
                bytes
            }
        } finally {
            MapUtils.closeQuietly2(inputStream)
        }
    }

    @JvmStatic
    fun readString(inputStream: InputStream): String {
        return try {
            val baos = ByteArrayOutputStream()
            copy(inputStream, baos, null)
            baos.toByteArray().toString(Charsets.UTF_8)
        } finally {
            MapUtils.closeQuietly2(inputStream)
        }
    }

    /** All remaining bytes of the stream; the stream stays open (zip entry streams must). */
    @JvmStatic
    fun readBytes(inputStream: InputStream): ByteArray = inputStream.readBytes()
}
