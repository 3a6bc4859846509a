/*
 * Wraps one of three deferred calls in a single Function0 and uses [type] to choose how the stored
 * fields are cast when invoke runs. Type 0 sends an upload to a DriveFileSystem, type 1 reports
 * ZIP progress, and any other type forwards to an ActionHandler. For type 1 the Ref holders are
 * shared with the caller, so the running byte total persists between calls and each call reads
 * whatever entry the caller last stored.
 */
package app.drive

import app.context.ResourceUtils
import app.file.StorageFile
import app.files2.FileUtils
import app.filebrowser.model.DownloadCallback
import app.progress.ProgressCallback
import app.ui8.ActionHandler
import app.ui8.ActionTarget
import androidx.compose.ui.unit.LayoutDirection
import java.util.zip.ZipEntry
import kotlin.jvm.internal.Ref
import weltatra.android.locus.R
import okhttp3.HttpUrl

/**
 * Deferred call whose receiver and arguments depend on [type].
 *
 * @param target    receiver of the call
 * @param primary   first argument
 * @param secondary second argument
 * @param value     numeric argument
 * @param extra     last argument
 */
class ActionRunner(
    val target: Any?,
    val primary: Any?,
    val secondary: Any?,
    val value: Long,
    val extra: Any?,
    val type: Int) : Function0<Any?> {

    /**
     * Runner reporting progress of processed ZIP entries.
     */
    constructor(
        target: Ref.ObjectRef<*>,
        primary: ProgressCallback?,
        value: Long,
        secondary: Ref.LongRef,
        extra: Ref.BooleanRef
    ) : this(target, primary, secondary, value, extra, 1)

    /**
     * Fields are cast only when invoke runs, so a wrong argument type fails with a
     * ClassCastException at call time, not when the runner is built.
     */
    override fun invoke(): Any? {
        return when (this.type) {
            0 -> (this.target as DriveFileSystem).uploadContent(
                this.primary as StorageFile,
                this.secondary as HttpUrl,
                this.value,
                this.extra as DownloadCallback
            )
            // Here target holds the current ZipEntry, secondary the bytes counted so far, value
            // the expected total and extra whether real work rather than analysis is running; the
            // branch yields Unit.
            1 -> {
                (this.target as Ref.ObjectRef<*>).let {
                    val callback = this.primary as ProgressCallback?
                    val statistic = this.secondary as Ref.LongRef
                    val working = this.extra as Ref.BooleanRef

                    // When no entry is set or no callback was given, nothing is reported and
                    // nothing is added to the total.
                    if (it.element != null && callback != null) {
                        val entry = (it.element as ZipEntry)

                        // compute progress
                        val total = value
                        // Progress counts bytes before this entry is added: 250 counted of 1000
                        // gives 250*100/1000 = 25, and a total of 0 or less gives 0 instead of a
                        // division. Afterwards the entry's size is added, falling back to its
                        // compressed size and then to 0 when neither is positive, since ZipEntry
                        // uses -1 for unknown.
                        val progress = if (total > 0)
                            (statistic.element.toDouble() * 100.0 / total.toDouble()).toInt()
                        else 0

                        // prepare message according to action
                        val message = ResourceUtils.getStringRes(
                            if (!working.element) R.string.analyzing else R.string.working)

                        // prepare file name
                        val formattedName = FileUtils.getFileName(entry.name)

                        // report progress
                        callback.onProgress(progress, message, formattedName)

                        // increment size of already processed files
                        statistic.element += entry.size.takeIf { it > 0 }
                            ?: entry.compressedSize.takeIf { it > 0 }
                            ?: 0L
                    }
                }
            }
            else -> (this.target as ActionHandler).handleAction(
                this.primary as Function0<*>,
                this.secondary as ActionTarget,
                value,
                this.extra as LayoutDirection
            )
        }
    }
}
