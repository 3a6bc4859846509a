/*
 * Progress callback for the stream copy in DownloadItem.openSource. It forwards throttled
 * percentages to the status listener. On the final state it either stores an interruption message
 * in the shared errorHolder, which openSource turns into a BackupError, or renames the written
 * file to destinationPath.
 */
package app.action5

import app.context.ResourceUtils
import app.file.StorageFile
import app.picker.PickerUtils
import app.callback.StreamCallback as CopyProgressListener
import kotlin.jvm.internal.Ref
import weltatra.android.locus.R

class DownloadProgress(
    val progressListener: StatusListener,
    val totalSize: Long,
    val errorHolder: Ref.ObjectRef<String>,
    val item: DownloadItem,
    val file: StorageFile,
    val destinationPath: String
) : CopyProgressListener() {
    /**
     * Byte count at the last report. For example, from 0, e = 8000 is skipped, e = 12000 reports,
     * and the next report needs e of 22240 or more.
     */
    private var lastReported = 0L

    override fun isEnabled(): Boolean {
        return progressListener.isActive
    }

    override fun trimCache(ix: Int, e: Long) {
        // report only after at least 10 kB of new data
        if (e - lastReported < 10240L) {
            return
        }
        lastReported = e
        // send status message
        val pi = PickerUtils.getProgressInfo(e, totalSize, -1L)
        progressListener.onStatus(pi.percent, pi.text)
    }

    override fun onStateChanged(z: Boolean) {
        if (z) {
            // download was interrupted
            errorHolder.element = ResourceUtils.getStringFormat(
                arrayOf(item.getName()),
                R.string.downloading_X_interupted
            )
        } else {
            // finalize file
            file.renameTo2(destinationPath)
        }
    }
}
