package app.quickadd

import app.context.ResourceUtils
import app.dialog.AppDialog
import app.file.StorageFile
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.ui4.DialogBuilder
import com.dradenia.kmp.logger.logW
import weltatra.android.locus.R
import java.io.File
import java.io.FileOutputStream

/**
 * Dialog set-ups of the import flows, chosen by [kind].
 *
 * Kind 23 (FileImporter, an archive of custom icons): [param1] is the question's DialogBuilder,
 * [file] the archive on the disk, [target] the icon folder of its category ("icons/",
 * "icons/cursors/" or "icons/navigation/") and [source] the archive as opened for the import. The
 * positive button copies the archive into the folder under its own name, where IconPacks lists it.
 */
class IconImportCallback(
    private val kind: Int,
    private val file: File,
    private val target: File,
    private val source: StorageFile
) : (Any?) -> Any? {

    override fun invoke(param1: Any?): Any? {
        when (kind) {
            23 -> {
                val dialog = param1 as DialogBuilder
                dialog.message = ResourceUtils.getStringRes(R.string.do_you_want_to_import_to) +
                    " " + target.absolutePath + "?"
                dialog.positiveTextRes = R.string.import_data
                dialog.positiveListener = app.dialog.OnDialogButtonClick { _: AppDialog?, _: Int ->
                    importIcons()
                    true
                }
                return Unit
            }
            else -> throw IllegalArgumentException("IconImportCallback: unknown kind $kind")
        }
    }

    private fun importIcons() {
        val name = source.name.ifEmpty { file.name }
        try {
            target.mkdirs()
            val input = StorageFile.openInput(source) ?: file.inputStream()
            input.use { inp ->
                FileOutputStream(File(target, name)).use { out -> inp.copyTo(out) }
            }
            ToastBuilder(MessageType.INFO, ToastDuration.SHORT).apply {
                text = ResourceUtils.getStringRes(R.string.process_successful)
            }.show(0L)
        } catch (e: Exception) {
            logW(e) { "importIcons($file, $target)" }
            ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM).apply {
                text = ResourceUtils.getStringFormat(arrayOf<Any>(file.absolutePath), R.string.problem_with_file_X)
            }.show(0L)
        }
    }
}
