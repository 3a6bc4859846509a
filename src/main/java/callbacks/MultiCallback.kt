package callbacks

import android.os.Bundle
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.fragment.app.FragmentActivity
import app.attachments.detail.AttachmentHost
import app.datepicker.CustomRange
import app.datepicker.FromDate
import app.datepicker.ToDate
import app.dispatch5.DeviceUtils
import app.files2.FileTypes
import com.dradenia.android.library.attachments.data.Attachment
import com.dradenia.android.library.attachments.data.BaseAttachment
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import media.MediaKind
import java.io.File
import java.util.Calendar

/**
 * Callbacks of the attachments and date-filter composables of app.holder.AppUtils, one class for
 * several uses; [kind] picks the use and the five slots hold its captured values:
 *
 * - 7: result of a video capture (the launcher's Boolean): slots are the capture file path state,
 *   the target path state, the AttachmentHost, the attachments state and the "attachment added"
 *   callback state. A successful capture is moved to the target path and added as a video.
 * - 8: disposable effect listening to the attachment detail dialog: slots are the host activity,
 *   the request key, the "attachment updated" callback state, the attachments state and the
 *   "attachment removed" callback state.
 * - 13: disposable effect listening to the date pickers: slots are the host activity, the request
 *   keys of the "from" picker, the "to" picker and the range picker, and the state holding the
 *   "filter changed" callback.
 */
class MultiCallback(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val kind: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            7 -> onVideoCaptured(p1 as Boolean?)
            8 -> listenAttachmentDetail(p1 as DisposableEffectScope)
            13 -> listenDatePickers(p1 as DisposableEffectScope)
            else -> throw IllegalStateException("MultiCallback, unsupported kind $kind")
        }
    }

    // KIND 7

    @Suppress("UNCHECKED_CAST")
    private fun onVideoCaptured(confirmed: Boolean?) {
        val capturePath = first as State<Any?>
        val targetPath = second as State<Any?>
        val host = third as AttachmentHost?
        // the file listener was unregistered before the capture started
        FileTypes.registerListener()
        if (confirmed != true || host == null) {
            return
        }
        val source = (capturePath.value as? String)?.let { File(it) } ?: return
        val target = (targetPath.value as? String)?.let { File(it) } ?: return
        if (source.absolutePath != target.absolutePath && source.exists()) {
            // move the captured video to its place
            if (!source.renameTo(target)) {
                source.copyTo(target, true)
                source.delete()
            }
        }
        DeviceUtils.validateAndAddAttachment2(
            host, fourth as State<Any?>, fifth as State<Any?>,
            target.absolutePath, target.name, MediaKind.VIDEO, null
        )
    }

    // KIND 8

    @Suppress("UNCHECKED_CAST")
    private fun listenAttachmentDetail(scope: DisposableEffectScope): Any {
        val activity = first as FragmentActivity?
        val requestKey = second as String
        val onUpdate = third as State<Any?>
        val attachments = fourth as State<Any?>
        val onRemove = fifth as State<Any?>
        val manager = activity?.supportFragmentManager
        manager?.setFragmentResultListener(requestKey, activity) { _, result: Bundle ->
            // edited attachment replaces the one with the same url
            result.getByteArray("updated")?.let { bytes ->
                val updated = BaseAttachment()
                updated.read(bytes)
                (onUpdate.value as (Any?) -> Unit).invoke(updated)
            }
            // removed attachment, with the choice whether its file is deleted too
            if (result.containsKey("deleted_file")) {
                val url = result.getString("url")
                val removed = (attachments.value as? List<*>)
                    ?.firstOrNull { (it as? Attachment)?.url == url }
                if (removed != null) {
                    (onRemove.value as (Any?, Any?) -> Unit).invoke(removed, result.getBoolean("deleted_file"))
                } else {
                    logMissing("listenAttachmentDetail($requestKey), removed attachment $url not in the list")
                }
            }
        }
        return scope.onDispose {
            manager?.clearFragmentResultListener(requestKey)
        }
    }

    // KIND 13

    @Suppress("UNCHECKED_CAST")
    private fun listenDatePickers(scope: DisposableEffectScope): Any {
        val activity = first as FragmentActivity?
        val fromKey = second as String
        val toKey = third as String
        val rangeKey = fourth as String
        val onChanged = fifth as State<Any?>
        val manager = activity?.supportFragmentManager
        if (manager != null) {
            // a bundle without a date means the picker was dismissed: the filter stays as it is
            manager.setFragmentResultListener(fromKey, activity) { _, result: Bundle ->
                if (result.containsKey("date")) {
                    (onChanged.value as (Any?) -> Unit).invoke(FromDate(startOfDay(result.getLong("date"))))
                }
            }
            manager.setFragmentResultListener(toKey, activity) { _, result: Bundle ->
                if (result.containsKey("date")) {
                    (onChanged.value as (Any?) -> Unit).invoke(ToDate(endOfDay(result.getLong("date"))))
                }
            }
            manager.setFragmentResultListener(rangeKey, activity) { _, result: Bundle ->
                if (result.containsKey("from_date") && result.containsKey("to_date")) {
                    (onChanged.value as (Any?) -> Unit).invoke(
                        CustomRange(startOfDay(result.getLong("from_date")), endOfDay(result.getLong("to_date")))
                    )
                }
            }
        }
        return scope.onDispose {
            manager?.clearFragmentResultListener(fromKey)
            manager?.clearFragmentResultListener(toKey)
            manager?.clearFragmentResultListener(rangeKey)
        }
    }

    private fun logMissing(message: String) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null), message, null)
        }
    }

    companion object {

        /** Local midnight at the start of the day of [millis]. */
        @JvmStatic
        fun startOfDay(millis: Long): Long {
            val cal = Calendar.getInstance()
            cal.timeInMillis = millis
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
            return cal.timeInMillis
        }

        /** Last millisecond of the day of [millis] (local time). */
        @JvmStatic
        fun endOfDay(millis: Long): Long {
            val cal = Calendar.getInstance()
            cal.timeInMillis = millis
            cal.set(Calendar.HOUR_OF_DAY, 23)
            cal.set(Calendar.MINUTE, 59)
            cal.set(Calendar.SECOND, 59)
            cal.set(Calendar.MILLISECOND, 999)
            return cal.timeInMillis
        }
    }
}
