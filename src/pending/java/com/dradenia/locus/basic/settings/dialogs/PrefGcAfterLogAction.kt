/*
 * Keeps four after-log options: hide, move to a folder together with the chosen folder id, and
 * start guide. These are loaded from and saved to a preference section, and the preference
 * attaches to the primary one. The dialog wires one checkbox per flag to a listener that receives
 * this preference. The folder chooser's enabled state follows the stored move flag.
 */
package com.dradenia.locus.basic.settings.dialogs

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.FragmentActivity
import callbacks.FolderCallback
import checkListeners.FolderCheckListener
import checkListeners.GcCheckListener
import com.dradenia.android.library.core.settings.custom.colorPicker.DialogButtonListener
import com.dradenia.android.library.core.settings.values.PrefCustom
import com.dradenia.locus.basic.features.myLibrary.utils.DbFolderChooserView
import dialog.Dialog
import app.dialog.DialogBuilder
import weltatra.android.locus.R
import app.locus.background.PaidStorage as PreferenceSection
import prefs.PrefDialogFragment
import app.ui4.AnalyticsParams as ScreenInfo

class PrefGcAfterLogAction : PrefCustom(
    R.string.pref_gc_after_log_action,
	R.string.pref_gc_after_log_action_desc,
	"PREF_GC_AFTER_LOG_ACTION",
	Unit,
	null
) {

    var hideAfterLog = false

    var moveToFolder = false

    /**
     * Stays -1 until a stored value is loaded.
     */
    var moveToFolderId = -1L

    var startGuide = false

    // OVERRIDDEN METHODS

	init {
        attachTo(PreferenceSection.prim)
    }

	override fun loadSettings(settingsEx: PreferenceSection) {
        hideAfterLog = settingsEx.getValue(hideAfterLog, "KEY_B_GC_AFTER_LOG_HIDE")
        moveToFolder = settingsEx.getValue(moveToFolder, "KEY_B_GC_AFTER_LOG_MOVE_TO")
        // The value read back is converted with toLong so the field keeps its Long type.
        moveToFolderId = settingsEx.getValue(moveToFolderId, "KEY_L_GC_AFTER_LOG_MOVE_TO_FOLDER").toLong()
        startGuide = settingsEx.getValue(startGuide, "KEY_B_GC_AFTER_LOG_START_GUIDE")
    }

	override fun saveSettings(settingsEx: PreferenceSection) {
        settingsEx.putPref(hideAfterLog, "KEY_B_GC_AFTER_LOG_HIDE")
        settingsEx.putPref(moveToFolder, "KEY_B_GC_AFTER_LOG_MOVE_TO")
        settingsEx.putPref(moveToFolderId, "KEY_L_GC_AFTER_LOG_MOVE_TO_FOLDER")
        settingsEx.putPref(startGuide, "KEY_B_GC_AFTER_LOG_START_GUIDE")
    }

    override fun createDialog(act: FragmentActivity): PrefDialogFragment<*> {
        return PrefFragment()
    }

    // HELPER CLASSES

    /**
     * Dialog for setup of actions after the log.
     */
    class PrefFragment : PrefDialogFragment<PrefGcAfterLogAction>() {

        // final dialog content
        lateinit var folderChooser: DbFolderChooserView

        override fun buildDialog(bundle: Bundle?, custom: PrefCustom): Dialog {
            val action = custom as PrefGcAfterLogAction

            // get main content
            val v = View.inflate(d0(), R.layout.pref_gc_after_log_action, null)

            // handle "hide" option
            v.findViewById<CheckBox>(R.id.checkbox_hide).apply {
                // The listener is attached before isChecked is set, so applying the stored value
                // can invoke it when the box changes state.
                setOnCheckedChangeListener(GcCheckListener(action, 0))
                isChecked = action.hideAfterLog
            }

            // handle "move" option
            v.findViewById<CheckBox>(R.id.checkbox_move_to).apply {
                // add folder chooser
                folderChooser = v.findViewById(R.id.data_folder_chooser)
                // folderChooser is assigned before FolderCheckListener, which receives this
                // fragment, is attached and can fire. The lateinit field is therefore already set.
                folderChooser.setFolder(action.moveToFolderId, false, FolderCallback(action, 4))

                setOnCheckedChangeListener(FolderCheckListener(0, action, this@PrefFragment))
                // The chooser's enabled state below is taken from the stored flag, not read back
                // from the box.
                isChecked = action.moveToFolder

                // set value of folder chooser
                folderChooser.isEnabled = action.moveToFolder
            }

            // handle "start guide" option
            v.findViewById<CheckBox>(R.id.checkbox_start_guide).apply {
                // Same wiring as the hide box, with the other index passed to GcCheckListener.
                setOnCheckedChangeListener(GcCheckListener(action, 1))
                isChecked = action.startGuide
            }

            val builder = DialogBuilder(N0(), true)
            builder.setTitle(R.string.pref_gc_after_log_action, null)
            builder.view = v
            builder.cancelable = true
            // Button presses are handled by DialogButtonListener, which receives this fragment.
            builder.listener = DialogButtonListener(this, 1)
            return builder.build(builder.alignment)
        }

        /**
         * Names this dialog for analytics.
         */
        override fun getState() = ScreenInfo("After action 'Found it'", "PrefGcAfterLogAction.PrefFragment", null)
    }
}
