package app.callbacks2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import app.dispatch5.DeviceUtils.validateAndAddAttachment2 as addAttachment
import exif.ExifUtils
import app.graphics.BitmapHelper
import app.remote.SettingsActionHandler
import media.MediaKind
import app.attachments.detail.AttachmentHost as AttachmentOwner
import app.files2.FileTypes
import app.files2.FileUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.io.File
import java.io.FileOutputStream

/**
 * The built cases of the merged callback class ContinuationLambda (the whole first-commit class
 * stands, out of the build, as ContinuationLambdaUnbuiltCases). Only case 1 has a building site in
 * the program: AppUtils' photo capture result (the camera launcher's callback), which resizes or
 * moves the captured photo into place and adds it as an attachment. Cases 0, 2, 3 and 4 (a mount
 * point update, Compose text-field and bottom-sheet internals, a chart series state) are built
 * nowhere.
 */
class ContinuationLambda(
    val mode: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val flag: Boolean
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            1 -> {
                val resize = flag
                val sourcePath = first as MutableState<String>
                val targetPath = second as MutableState<String>
                val owner = third as AttachmentOwner
                val attachmentsState = fourth as MutableState<Any?>
                val editState = fifth as MutableState<Any?>
                val confirmed = p1 as Boolean
                // Runs whether or not the user confirmed. The first commit's FileSystemAccess
                // .ensureAccess() here is the call that AttachmentFileImporter's picker results
                // make at the same place (FileTypes.registerListener()).
                FileTypes.registerListener()
                if (confirmed) {
                    // resize photo into the target path, otherwise move it there
                    var resized = false
                    if (resize) {
                        val file = File(sourcePath.value)
                        val target = targetPath.value
                        try {
                            val bitmap = BitmapHelper.getPreview(file, true, 2048, -1)
                            if (bitmap != null) {
                                // The stream is closed by use before the bitmap is recycled.
                                // Recycling sits in finally so the bitmap's memory is freed even
                                // if compress throws.
                                val compressed = try {
                                    FileOutputStream(target).use { stream ->
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                                    }
                                } finally {
                                    bitmap.recycle()
                                }
                                if (compressed) {
                                    resized = true
                                } else {
                                    // A failed compress can leave a partial file at the target, so
                                    // it is removed before the fallback move writes there.
                                    FileUtils.delete(File(target), true)
                                }
                            }
                        } catch (e: Throwable) {
                            val category = LogCategory.CORE
                            if (category.minPriority.value <= 6) {
                                (Logger.instance ?: LoggerDefault)
                                    .error(Logger.buildTag(category, null), "resizePhotoInto($file, $target)", e)
                            }
                            FileUtils.delete(File(target), true)
                        }
                        if (resized) {
                            // keep the EXIF data of the original photo
                            val exif = ExifUtils.read(file)
                            if (exif != null) {
                                ExifUtils.write(File(target), exif)
                            }
                            // The source is removed only once the resized copy exists. Every other
                            // path moves it instead.
                            File(sourcePath.value).delete()
                        }
                    }
                    // Also reached when resize is off or the bitmap could not be loaded.
                    if (!resized) {
                        FileUtils.moveFile(File(sourcePath.value), File(targetPath.value))
                    }
                    val path = targetPath.value
                    addAttachment(
                        owner, attachmentsState, editState, path,
                        FileUtils.getFileName(targetPath.value), MediaKind.PHOTO, SettingsActionHandler(true, 5))
                }
                Unit
            }
            else -> throw IllegalStateException("case $mode not written (no building site)")
        }
    }
}
