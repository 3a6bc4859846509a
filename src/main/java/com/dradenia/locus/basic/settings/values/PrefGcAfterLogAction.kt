/*
 * Holds what happens after a geocache log: hide it, move it to a folder (with the folder's id),
 * and start guidance. These are kept under four keys in PaidStorage.prim. The dialog inflates a
 * layout with three checkboxes whose listeners write straight into the preference fields, so the
 * object reflects each click at once. A folder chooser updates moveToFolderId and is enabled only
 * while the move checkbox is checked. When the dialog is dismissed, the chooser's handlers are
 * stopped.
 */
package com.dradenia.locus.basic.settings.values

import app.ui4.AnalyticsParams
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.locus.basic.features.myLibrary.utils.DbFolderChooserView
import com.dradenia.locus.basic.features.myLibrary.utils.stopHandlers
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dialog.onDismissListener
import weltatra.android.locus.R
import app.dialog.BaseDrawerActivity
import app.dispatch3.PrefDialogFragment
import app.locus.background.PaidStorage

/**
 * Preference to select quick after log action
 *
 */
class PrefGcAfterLogAction : PrefCustom(
    R.string.pref_gc_after_log_action,
    R.string.pref_gc_after_log_action_desc,
    "PREF_GC_AFTER_LOG_ACTION",
    Unit,
    null) {

    @JvmField
    var hideAfterLog = false
    var moveToFolder = false
    /**
     * -1 is the id until a folder is chosen. loadSettings keeps it when the key is missing.
     */
    var moveToFolderId = -1L
    @JvmField
    var startGuide = false

    init {
        attachPrefs(PaidStorage.prim)
    }

    override fun createDialog(activity: BaseDrawerActivity): PrefDialogFragment<PrefGcAfterLogAction> {
        return GcAfterLogActionFragment()
    }

    /**
     * Each read uses the current field as its default, so missing keys leave fields unchanged.
     */
    override fun loadSettings(storage: PaidStorage) {
        // load value
        hideAfterLog = storage.getPref(hideAfterLog, GC_AFTER_LOG_HIDE)
        moveToFolder = storage.getPref(moveToFolder, GC_AFTER_LOG_MOVE_TO)
        moveToFolderId = storage.getPref(moveToFolderId, GC_AFTER_LOG_MOVE_TO_FOLDER)
        startGuide = storage.getPref(startGuide, GC_AFTER_LOG_START_GUIDE)
    }

    override fun saveSettings(storage: PaidStorage) {
        // save values to storage
        storage.putPref(hideAfterLog, GC_AFTER_LOG_HIDE)
        storage.putPref(moveToFolder, GC_AFTER_LOG_MOVE_TO)
        storage.putPref(moveToFolderId, GC_AFTER_LOG_MOVE_TO_FOLDER)
        storage.putPref(startGuide, GC_AFTER_LOG_START_GUIDE)
    }

    class GcAfterLogActionFragment : PrefDialogFragment<PrefGcAfterLogAction>() {

        /**
         * Assigned in buildDialog. The dismiss listener reads it, so it must be set before the
         * dialog can close.
         */
        lateinit var folderChooser: DbFolderChooserView

        @SuppressLint("InflateParams")
        override fun buildDialog(savedState: Bundle?, pref: PrefCustom): AppDialog {
            val pref = pref as PrefGcAfterLogAction

            // inflate view
            val v = View.inflate(
                activity,
                R.layout.pref_gc_after_log_action,
                null
            ).apply root@{
                // checkbox hide
                findViewById<CheckBox>(R.id.checkbox_hide).apply {
                    // The listener is attached before isChecked. The first assignment can
                    // therefore only write the same value back.
                    setOnCheckedChangeListener { _, b -> pref.hideAfterLog = b }
                    isChecked = pref.hideAfterLog
                }

                // checkbox move to
                findViewById<CheckBox>(R.id.checkbox_move_to).apply {
                    // prepare desired folder
                    folderChooser = this@root.findViewById(R.id.data_folder_chooser)
                    // Opens the chooser on the stored id. A null result keeps the previous
                    // moveToFolderId.
                    folderChooser.selectFolder(
                        pref.moveToFolderId,
                        false
                    ) {
                        it?.let {
                            pref.moveToFolderId = it
                        }
                    }

                    // add listener
                    setOnCheckedChangeListener { _, b ->
                        pref.moveToFolder = b
                        // The folder chooser is only enabled while moving is on.
                        folderChooser.isEnabled = b
                    }
                    isChecked = pref.moveToFolder
                    // Set by hand because CompoundButton fires its listener only when the checked
                    // state changes, so an unchanged state would skip the line above.
                    folderChooser.isEnabled = pref.moveToFolder
                }

                // checkbox start guide
                findViewById<CheckBox>(R.id.checkbox_start_guide).apply {
                    setOnCheckedChangeListener { _, b -> pref.startGuide = b }
                    isChecked = pref.startGuide
                }
            }

            // create dialog
            val builder = DialogBuilder(requireActivity(), true)
                .setTitle(R.string.pref_gc_after_log_action, null)
                .setCustomView(v)
                .setFullHeight(true)
                .onDismissListener {
                    // Stops the chooser's handlers when the dialog closes.
                    folderChooser.stopHandlers()
                }

            return builder.create(builder.dialogSize)
        }

        // set analytics settings
        override fun getState(): AnalyticsParams {
            // Names this dialog for analytics.
            return AnalyticsParams(
                "After action 'Found it'",
                "PrefGcAfterLogAction.PrefFragment",
                null,
                null
            )
        }
    }

    companion object {

        private const val GC_AFTER_LOG_HIDE = "KEY_B_GC_AFTER_LOG_HIDE"
        private const val GC_AFTER_LOG_MOVE_TO = "KEY_B_GC_AFTER_LOG_MOVE_TO"
        private const val GC_AFTER_LOG_MOVE_TO_FOLDER = "KEY_L_GC_AFTER_LOG_MOVE_TO_FOLDER"
        private const val GC_AFTER_LOG_START_GUIDE = "KEY_B_GC_AFTER_LOG_START_GUIDE"
    }
}
