package dropbox

import android.graphics.Color
import app.file.StorageFile
import app.filebrowser.model.DownloadCallback
import app.filebrowser.model.FileEntry
import app.filebrowser.model.ProgressListener
import app.locus.background.PaidStorage
import com.dropbox.core.http.HttpRequestor
import com.dropbox.core.http.OkHttp3Requestor
import com.dropbox.core.util.IOUtil
import java.io.BufferedInputStream
import java.io.FilterInputStream
import java.io.InputStream

/**
 * Helpers that DropboxFileStorage calls: the storage entries' and source files' members under the
 * names it uses, the HTTP requestor of its clients and its progress wrappers.
 */

/** Parses a colour string such as "#007ee5"; [default] when the string is no colour. */
internal object ColorParser {
    @JvmStatic
    fun parse(default: Int, value: String?): Int {
        if (value.isNullOrBlank()) return default
        return try {
            Color.parseColor(value)
        } catch (e: IllegalArgumentException) {
            default
        }
    }
}

/** Stored preference [key], [defValue] when it is not set ([PaidStorage.getPref]). */
internal fun <T> PaidStorage.get(defValue: T, key: String): T = getPref(defValue, key)

/** Buffer size of the streams that are read for an upload. */
internal object Buffers {
    @JvmStatic
    fun defaultSize(): Int = DEFAULT_BUFFER_SIZE
}

/** HTTP requestor shared by every Dropbox client, on OkHttp (the app's HTTP library). */
internal object DropboxHttp {
    val httpRequestor: HttpRequestor? by lazy {
        OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient())
    }
}

/** Path of the entry as Dropbox names it: its ancestors' titles, then its own, each with "/". */
internal fun FileEntry.fullPath(): String = buildPathString()

/** Name of the file that is uploaded. */
internal fun StorageFile.fileName(): String = name

/** Opens the file for reading through a buffer of [bufferSize] bytes. */
internal fun StorageFile.openStream(bufferSize: Int): InputStream =
    BufferedInputStream(openInputStream(), bufferSize)

/** Text of the file for log lines. */
internal fun StorageFile.description(): String = toString()

/**
 * Reports to [callback] how many bytes of [stream] (of [totalSize] bytes) were read so far, as
 * the chunked upload reports its offset after each chunk.
 */
internal class ProgressInputStream(
    private val callback: DownloadCallback?,
    private val totalSize: Long,
    stream: InputStream
) : FilterInputStream(stream) {

    private var readBytes = 0L

    override fun read(): Int {
        val value = super.read()
        if (value >= 0) report(1)
        return value
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        val count = super.read(b, off, len)
        if (count > 0) report(count.toLong())
        return count
    }

    override fun skip(n: Long): Long {
        val skipped = super.skip(n)
        if (skipped > 0) report(skipped)
        return skipped
    }

    private fun report(count: Long) {
        readBytes += count
        callback?.onProgress(readBytes)
    }
}

/** Hands the downloaded byte count on to [progress]; the total size is not known here (-1). */
internal class DownloadProgressListener(private val progress: ProgressListener?) : IOUtil.ProgressListener {
    override fun onProgress(bytesWritten: Long) {
        progress?.update(bytesWritten, -1L)
    }
}
