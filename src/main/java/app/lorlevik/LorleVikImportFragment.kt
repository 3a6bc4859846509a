package app.lorlevik

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.DialogFragment
import app.context.ResourceUtils
import app.file.StorageFile
import app.locus.util2.LocusUtils
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import com.dradenia.kmp.logger.logW
import weltatra.android.locus.R
import java.io.File
import java.io.FileOutputStream

/**
 * Asks whether to import a LorleVik routing profile (a ".brf" file that FileImporter recognised by
 * its name) and copies it into "router/profiles2/" of the root directory, where ProfileSettings
 * reads external profiles and the custom-profile editor lists them.
 */
class LorleVikImportFragment() : DialogFragment() {

    constructor(file: StorageFile) : this() {
        arguments = Bundle().apply { putString(ARG_URI, file.document.uri.toString()) }
    }

    private fun profileFile(): StorageFile? {
        val uri = Uri.parse(requireArguments().getString(ARG_URI) ?: return null)
        val document = if (uri.scheme == "file") {
            DocumentFile.fromFile(File(uri.path ?: return null))
        } else {
            DocumentFile.fromSingleUri(requireContext(), uri) ?: return null
        }
        return StorageFile(document)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val file = profileFile()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.import_data)
            .setMessage(file?.name ?: "")
            .setPositiveButton(R.string.import_data) { _, _ -> if (file != null) importProfile(file) }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    private fun importProfile(file: StorageFile) {
        try {
            val dir = File(LocusUtils.getRootDirectory(), "router/profiles2/")
            dir.mkdirs()
            val name = file.name.substringAfterLast('/')
                .takeIf { it != "." && it != ".." }.orEmpty().ifEmpty { "profile.brf" }
            file.openInputStream().use { input ->
                FileOutputStream(File(dir, name)).use { output -> input.copyTo(output) }
            }
            ToastBuilder(MessageType.INFO, ToastDuration.SHORT).apply {
                text = ResourceUtils.getStringRes(R.string.process_successful)
            }.show(0L)
        } catch (e: Exception) {
            logW(e) { "importProfile($file)" }
            ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM).apply {
                text = ResourceUtils.getStringFormat(arrayOf<Any>(file.name), R.string.problem_with_file_X)
            }.show(0L)
        }
    }

    private companion object {
        const val ARG_URI = "uri"
    }
}
