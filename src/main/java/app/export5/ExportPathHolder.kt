package app.export5

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.actions.ActionClickListener
import app.common.AppUtils
import app.dialog.BaseDrawerActivity
import app.file.StorageFile
import app.filebrowser.FileBrowserIntents
import app.filebrowser.FileBrowserRequest
import app.filebrowser.model.FileEntry
import weltatra.android.locus.R
import java.io.File

/**
 * The folder-picker row of a dialog or export page: it shows the chosen target folder and, when
 * tapped, opens the app's file browser (request code [REQUEST_CODE], handled by
 * ActionClickListener kind 19) to pick another one. The result comes back through the owning
 * fragment's (or activity's) onActivityResult, which hands it to [handleActivityResult].
 *
 * A screen that needs other browser parameters overrides [configure].
 */
open class ExportPathHolder(
    /**
     * The fragment that starts the browser and gets its result; null when [activity] does.
     */
    open val fragment: Fragment?,
) {

    /**
     * The activity that starts the browser when there is no [fragment].
     */
    var activity: BaseDrawerActivity? = null

    /**
     * The storages (file-browser source ids) the user may pick the folder from.
     */
    var fileTypes: IntArray = FileBrowserIntents.sourcesFull

    /**
     * The storages offered by the browser; the same list as [fileTypes].
     */
    var cachedAuth: IntArray
        get() = fileTypes
        set(value) {
            fileTypes = value
        }

    /**
     * The storages offered by the browser; the same list as [fileTypes].
     */
    var forcedToMirror: IntArray
        get() = fileTypes
        set(value) {
            fileTypes = value
        }

    /**
     * The row this holder added to the bound view; null before [bindViews].
     */
    var viewRoot: View? = null

    private var pathView: TextView? = null

    /**
     * The chosen folder, or null while none is chosen. Setting it updates the row.
     */
    var exportPath: FileEntry? = null
        @JvmName("putExportPath")
        set(value) {
            field = value
            refreshView()
        }

    /**
     * The chosen folder, or null while none is chosen.
     */
    val selectedPath: FileEntry?
        get() = exportPath

    /**
     * The chosen folder as a file of the device's own storage; null when none is chosen or it
     * lies on another storage (a cloud drive).
     */
    val folder: File?
        get() {
            val entry = exportPath ?: return null
            if (entry.storageId != 0 || entry.id.isEmpty()) {
                return null
            }
            return StorageFile(entry.id).getPath2()?.let { File(it) }
        }

    /**
     * A holder without a fragment; the owner sets [activity] and calls [bindViews].
     */
    constructor() : this(null)

    constructor(fragment: Fragment, view: View) : this(fragment as Fragment?) {
        bindViews(view)
    }

    /**
     * Adds the picker row to [view] (at its end, when it is a ViewGroup; else [view] itself
     * becomes the row) and shows the current folder in it.
     */
    fun bindViews(view: View) {
        val row: TextView
        if (view is ViewGroup) {
            row = TextView(view.context)
            view.addView(row)
        } else if (view is TextView) {
            row = view
        } else {
            throw IllegalArgumentException("bindViews($view), no container for the path picker")
        }
        row.isClickable = true
        row.setOnClickListener(ActionClickListener(this, 19))
        viewRoot = row
        pathView = row
        refreshView()
    }

    /**
     * Sets the chosen folder (null clears it).
     */
    fun setExportPath(path: FileEntry?) {
        exportPath = path
    }

    /**
     * Sets up the browser request: a folder is to be picked, not a file. The browser opens at the
     * chosen folder when there is one.
     */
    open fun configure(request: FileBrowserRequest) {
        request.canSelectDir = true
        request.canSelectFile = false
        request.allowMultiSelect = false
        val current = exportPath
        if (current != null) {
            request.baseUri = current.id
        }
    }

    /**
     * Takes the browser's answer: returns false for any other request code; otherwise the folder
     * it returned (if the pick was confirmed) becomes the chosen one, and true is returned.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != REQUEST_CODE) {
            return false
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            val entries = data.getStringArrayExtra("entriesData")
            val picked = entries?.firstOrNull()?.let { AppUtils.parseFileItem(it) }
            if (picked != null) {
                exportPath = picked
            }
        }
        return true
    }

    /**
     * The same as [handleActivityResult].
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return handleActivityResult(requestCode, resultCode, data)
    }

    private fun refreshView() {
        val row = pathView ?: return
        val path = exportPath
        val label = row.context.getString(R.string.path)
        row.text = if (path == null) {
            "$label: " + row.context.getString(R.string.select_directory)
        } else {
            "$label: " + path.resolvePath()
        }
    }

    companion object {
        /**
         * The request code the folder browser is started with (ActionClickListener kind 19).
         */
        const val REQUEST_CODE = 12048
    }
}
