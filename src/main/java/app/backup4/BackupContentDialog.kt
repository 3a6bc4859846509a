/*
 * Builds a dialog that backs up a list of files, passed as fragment arguments, into a target
 * sub-directory. createDialog2 reads and checks the arguments and extends the target folder with
 * the first file's name when that file is a directory. It then fills the hint text and sets up an
 * ExportPathHolder preselected with the persisted backup location. The backup button hands the
 * files and the folder to BackupActionHandler. Picker results arrive through onActivityResult,
 * which reads pickFolder, so createDialog2 must have run first.
 */
package app.backup4

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.backup3.BackupActionHandler
import app.connectivity.StringUtils
import app.context.ResourceUtils
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.dialog.DialogSize
import app.dialog.triggerDismiss
import app.export5.ExportPathHolder
import app.file.StorageFile
import app.filebrowser.FileBrowserIntents
import app.common.AppUtils
import app.ui4.AnalyticsParams
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import com.dradenia.kmp.logger.LogCategory.Companion.CORE
import com.dradenia.kmp.logger.cDebug
import com.dradenia.kmp.logger.cError
import weltatra.android.locus.R

/**
 * Dialog for backing up selected files into a picked folder.
 */
class BackupContentDialog : BaseDialogFragment2() {

    override fun createDialog2(savedInstanceState: Bundle?): Dialog? {
        val filesSeparated = arguments?.getString(FILES) ?: ""
        // The FILES argument holds paths joined by ';', so "a.gpx;b.gpx" gives two StorageFile
        // items.
        val files = filesSeparated
            .split(";")
            .map { StorageFile(it) }
        var folder = arguments?.getString(SUB_DIRECTORY) ?: ""

        // check input
        if (files.isEmpty() || folder.isEmpty()) {
            cDebug(CORE) { "createDialog(), invalid parameters: $filesSeparated, $folder" }
            // Without valid arguments the fragment is dismissed without animation and no dialog is
            // built.
            triggerDismiss(showAnimation = false)
            return null
        }

        // if the first file is a directory, append its name to the folder
        val firstFile = files[0]
        // For example, folder "backup" and a first file that is the directory "maps" give
        // "backup/maps", and a trailing slash already present is not doubled.
        if (firstFile.document.isDirectory()) {
            if (!folder.endsWith("/")) {
                folder += "/"
            }
            folder += firstFile.name
        }

        // prepare view
        val v = View.inflate(requireContext(), R.layout.dialog_backup_content, null)
        val hintText = v.findViewById<ColoredHintView>(R.id.colored_hint_view_backup)
        // A failing string lookup is logged and replaced by "App", so the hint can still be
        // formatted.
        val appName = try {
            ResourceUtils.getStringRes(R.string._app_name)
        } catch (e: Exception) {
            cError(CORE, e) { "appName" }
            "App"
        }
        hintText.setTextSec(
            ResourceUtils.getStringFormat(
                arrayOf<Any>(appName), R.string.backup_content_hint_X
            )
        )

        // prepare folder picker
        pickFolder = ExportPathHolder(this, v).apply {
            // The default sources replace cachedAuth only when that list is non-empty.
            FileBrowserIntents.sourcesDefault
                .let { if (it.isNotEmpty()) cachedAuth = it }
        }
        val persistedValue = mapBackupCloudStorage.value as String?

        val persistedFile = if (StringUtils.isNotEmpty(persistedValue)) {
            AppUtils.parseFileItem(persistedValue)
        } else null

        pickFolder.setExportPath(persistedFile)

        // prepare and return dialog
        val builder = DialogBuilder(requireActivity(), true)
            .setTitle(R.string.backup_content_title, null)
            .setCustomView(v)
            .setFullHeight(true)
            .setPositiveButton(
                R.string.backup, BackupActionHandler(
                    this, files, folder
                )
            )
            .setCancelButton()

        // create and return dialog
        return builder.create(DialogSize.MAX_W)
    }

    /**
     * Assigned only in createDialog2, and since it is lateinit, reading it before then throws.
     */
    lateinit var pickFolder: ExportPathHolder

    /**
     * Results that pickFolder consumes stop here, and all other results go to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // try to handle a possible picker result
        if (pickFolder.handleActivityResult(requestCode, resultCode, data)) {
            return
        }

        // if not handled, pass to super
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Backup content", "BackupContentFragment", null, null)
    }

    companion object {

        private const val SUB_DIRECTORY = "subDirectory"
        private const val FILES = "files"

    }
}
