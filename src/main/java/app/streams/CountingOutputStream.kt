/*
 * Wraps an output stream so that every byte written is added to bytesWritten, and each array write
 * also reports its length and the running total to the listener.
 */
package app.streams

import app.callback.StreamCallback
import java.io.FilterOutputStream
import java.io.OutputStream
import kotlin.jvm.internal.Ref

class CountingOutputStream(
    delegateRef: Ref.ObjectRef<OutputStream>,
    val delegateRefListener: StreamCallback,
) : FilterOutputStream(delegateRef.element) {

    var bytesWritten: Long = 0

    fun writeAndCount(b: ByteArray, off: Int, len: Int) {
        out.write(b, off, len)
        bytesWritten = bytesWritten + len
    }

    override fun close() {
        out.close()
    }

    override fun write(b: Int) {
        out.write(b)
        bytesWritten = bytesWritten + 1
    }

    /**
     * The count is updated before trimCache, so the listener sees a total that includes this
     * chunk. For example, writing 100 and then 50 bytes gives trimCache(50, 150).
     */
    override fun write(b: ByteArray, off: Int, len: Int) {

        writeAndCount(b, off, len)

        delegateRefListener.trimCache(len, bytesWritten)
    }
}
