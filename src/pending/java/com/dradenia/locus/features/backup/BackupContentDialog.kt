/*
 * Shows a backup dialog for a set of files passed as fragment arguments: start() packs the file
 * paths into one semicolon-separated string plus a target subdirectory, and onCreateDialog unpacks
 * them, lets the user choose a destination with a folder picker and, on confirm, hands an export
 * job to the task queue. The picker is created in onCreateDialog and later read by the button
 * handler, onActivityResult and startBackup, so it must exist before any of them run.
 */
package com.dradenia.locus.features.backup

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.core.R
import common.ActionDispatcher
import com.dradenia.android.library.core.gui.views.ColoredHintView
import o.MaterialDialog
import common.ExportFile
import common.ExportTask
import common.FolderPicker
import app.dialog.BaseDrawerActivity as LocusActivity
import o.Logger
import common.MapExport
import common.TaskManager
import o.Toaster
import o.StringResolver
import common.Version

/**
 * Dialog for backing up selected content.
 */
class BackupContentDialog : DialogFragmentEx() {

    // pick folder for export
    private lateinit var pickFolder: FolderPicker

    /**
     * Create dialog content.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog? {
        // get arguments
        val srcFiles = arguments?.getString("files") ?: ""
        // Declared var because a directory name may be appended below; an empty value makes the
        // dialog dismiss itself instead of showing.
        var dstSubDir = arguments?.getString("subDirectory") ?: ""

        // get list of files
        val srcFileList = ArrayList<ExportFile>().apply {
            // Rebuilds the list from the string written by start(); each piece between separators
            // becomes one ExportFile, in the original order.
            for (rawFile in srcFiles.split(";")) {
                val file = ExportFile(rawFile)
                add(file)
            }
        }

        // get main directory
        if (srcFileList.isNotEmpty() && dstSubDir.isNotEmpty()) {
            // Only the first entry is checked: if it is a directory, its name is appended to the
            // subdirectory with a single slash between, so "backup" with a directory named "maps"
            // becomes "backup/maps", and "backup/" gives the same result.
            val dir = srcFileList[0]
            if (dir.isDirectory) {
                if (!dstSubDir.endsWith("/")) {
                    dstSubDir += "/"
                }
                dstSubDir += dir.name
            }
        } else {
            // Returning null right after dismiss() leaves the fragment without a dialog when the
            // subdirectory argument is missing or empty.
            Logger.logW("createDialog(), invalid parameters: $srcFiles, $dstSubDir")
            dismiss()
            return null
        }

        // build view
        val backupView = View.inflate(
            requireContext(), R.layout.dialog_backup_content, null)

        // update hint view
        val hint = backupView.findViewById<ColoredHintView>(R.id.colored_hint_view_backup)
        hint.setTextSec(StringResolver.getS(
            R.string.backup_content_hint_X, Version.getAppName()))

        // prepare export folder picker
        pickFolder = FolderPicker(this, backupView).apply {
            // The second setSelection call runs after the first, so the export default folder is
            // the selection applied last.
            setSelection(ActionDispatcher.getDefaultSelection())
            setSelection(MapExport.getDefaultFolder())
        }

        // build dialog
        return MaterialDialog.AlertDialogBuilder(requireContext(), true)
            .title(StringResolver.getS(R.string.backup_content_title))
            .customView(backupView, true)
            .positiveButton(R.string.backup
            ) { _, _, _ ->
                // check export path
                if (pickFolder.exportPath == null) {
                    // Returning false keeps the dialog open so the user can still pick a folder;
                    // returning true lets it close.
                    Toaster.show(R.string.backup_content_path_not_defined)
                    return@positiveButton false
                }

                // start export
                startBackup(srcFileList, dstSubDir)
                true
            }
            .negativeButton(R.string.cancel) { _, _, _ -> true }
            .size(MaterialDialog.DialogSize.MAX_W)
    }

    /**
     * Pass activity result to the folder picker first.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results the picker recognizes as its own are consumed there; only the others reach the
        // base fragment.
        if (!pickFolder.handleResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Start backup process.
     */
    private fun startBackup(files: List<ExportFile>, subDirectory: String) {
        // export job
        MapExport.setLastPath(pickFolder.exportPath)
        // The chosen path is stored as the last path before the job is built, and the same path,
        // files and subdirectory go into the task, which is queued without waiting for it; the
        // toast only reports that the backup started.
        val job = ExportTask.create(StringResolver.getS(
            R.string.backup_map_notify_title), files, pickFolder.exportPath,
            subDirectory)

        // execute job
        TaskManager.getQueue().execute(job, true)

        // show notification
        Toaster.show(StringResolver.getS(R.string.backup_content_started))
    }

    companion object {

        /**
         * Start export dialog for directory.
         */
        fun start(act: LocusActivity, files: List<ExportFile>, subDirectory: String) {
            // dialog
            val dialog = BackupContentDialog()

            // prepare arguments
            val args = Bundle()

            // store file
            var fileStr = ""
            // Paths are joined with ';' and no leading or trailing separator, e.g. two files "/a"
            // and "/b" give "/a;/b", which onCreateDialog splits back into the same list.
            for (file in files) {
                if (fileStr.isNotEmpty()) {
                    fileStr += ";"
                }
                fileStr += file.path
            }
            args.putString("files", fileStr)

            // store additional parameters
            args.putString("subDirectory", subDirectory)

            // set arguments
            dialog.arguments = args

            // show dialog
            act.show(dialog, "DIALOG_TAG_BACKUP_CONTENT")
        }
    }
}
