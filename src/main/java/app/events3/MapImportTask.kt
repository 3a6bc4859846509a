package app.events3

import android.net.Uri
import app.activity2.BaseActivity
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.file.StorageFile
import app.filebrowser.model.FileEntry
import app.form.CoroutineLaunchers
import app.importer.FileImporter
import app.importer.UriImportCoroutine
import app.filebrowser.FilePickResult
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.R

/**
 * Deferred import step. Mode 0 hands the files to FileImporter.importFiles, and any other mode
 * routes them through importMaps. args.target must be a String and args.extra an Array<FileEntry>,
 * or the casts throw ClassCastException.
 */
class MapImportTask(
    private val args: FilePickResult,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                // With no current activity the task quietly does nothing, and the import is
                // dropped rather than retried.
                val act = AppContextHolder.currentActivity ?: return
                FileImporter.importData2(act, args.target as String, args.extra as Array<FileEntry>)
            }
            else -> {
                val act = AppContextHolder.currentActivity ?: return
                importMaps(act, args.target as String, args.extra as Array<FileEntry>)
            }
        }
    }

    /**
     * Import selected map files. Additional files that belong to a main map file are passed
     * together with it, exactly one main file is expected.
     *
     * @param target actual target where wants to import files
     * @param src array of source files to be imported
     */
    private fun importMaps(activity: app.dialog.BaseDrawerActivity, target: String, src: Array<FileEntry>) {
        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null),
                "importMaps($activity, $target, ${src.joinToString { it.id }})", null)
        }

        // get list of additional files that belong to the main map file
        val validExtensions = arrayOf(
            "info", "gemf-1", "gemf-2", "gemf-3",
            "gemf-4", "gemf-5", "gemf-6", "gemf-7",
            "gemf-8", "gemf-9", "gemf-10", "gemf-11",
            "gemf-12", "gemf-13", "gemf-14", "gemf-15",
            "gemf-16", "gemf-17", "gemf-18", "gemf-19",
            "gemf-20", "osm.db", "osm.poi")
        val fileEntities = arrayListOf<FileEntry>()
        src.forEach { file ->
            val extension = validExtensions.firstOrNull {
                // Matches by suffix with a leading dot, ignoring case. For example, "alps.OSM.DB"
                // counts as a companion, while "alps.db" does not.
                file.id.endsWith(".$it",
                    ignoreCase = true)
            }
            if (extension != null) {
                fileEntities.add(file)
            }
        }

        // get remained files
        val remainedFiles = src.filter { it !in fileEntities }
        // Exactly one main file is required. Only-companion selections and several main files both
        // end in the error toast.
        if (remainedFiles.size == 1) {
            // if it's only one file, just import it
            val singleFile = remainedFiles.toTypedArray()[0]

            // just import single file
            if (Uri.parse(singleFile.id).scheme == "content") {
                // On the content-URI path the companion files gathered above are not passed along.
                CoroutineLaunchers.launchMain(
                    UriImportCoroutine(activity, Uri.parse(singleFile.id), null, false, null))
            } else {
                FileImporter.showDrataTraDialog(activity,
                    StorageFile(singleFile.id),
                    fileEntities.map { StorageFile(it.id)}.toTypedArray())
            }
        } else {
            // just inform user about problem
            val textError = ResourceUtils.getStringFormat(
                arrayOf<Any>(src.joinToString { it.id }),
                R.string.problem_with_file_X)
            // The error text lists every selected path, not just the unmatched ones.
            val toast = ToastBuilder(MessageType.ALERT, ToastDuration.SHORT)
            toast.text = textError
            toast.show(0L)
        }
    }
}
