package com.dradenia.locus.settings.dialogs

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import com.dradenia.android.library.core.settings.values.PrefDialogUi
import com.dradenia.locus.core.R
import o.AppSettings
import o.CacheCapability
import o.FolderChooser
import o.GcHelper
import o.GuidingContent
import o.ListSorter
import app.activity2.BaseActivity
import o.MapPoint
import o.MaterialDialog
import o.PointHelper
import o.PointMover
import o.PointVisibility
import o.Preference
import o.SortOrder
import o.Storage

/**
 * Preference for defining actions which should be done when found point is logged.
 */
class PrefGcAfterLogAction : Preference(R.string.pref_gc_after_log_action,
        R.string.pref_gc_after_log_action_desc, "PREF_GC_AFTER_LOG_ACTION") {

    /**
     * Flag for defining if point should be hidden after log.
     */
    var hideAfterLog: Boolean = false
        private set

    /**
     * Flag for defining if found point should be moved to another folder
     */
    var moveToFolder: Boolean = false
        private set

    /**
     * ID of the folder which should be used for storing points.
     */
    var targetFolder: Long = -1L
        private set

    /**
     * Flag for defining if new guiding will start for the next cache.
     */
    var startGuide: Boolean = false
        private set

    init {
        // Load stored values at construction; the field initializers serve as defaults for missing
        // keys.
        loadSettings(AppSettings.get())
    }

    override fun load(settingsEx: AppSettings) {
        hideAfterLog = settingsEx.get("KEY_B_GC_AFTER_LOG_HIDE", hideAfterLog)
        moveToFolder = settingsEx.get("KEY_B_GC_AFTER_LOG_MOVE_TO", moveToFolder)
        // -1 stays the folder ID until a folder is chosen and saved.
        targetFolder = settingsEx.get("KEY_L_GC_AFTER_LOG_MOVE_TO_FOLDER", targetFolder)
        startGuide = settingsEx.get("KEY_B_GC_AFTER_LOG_START_GUIDE", startGuide)
    }

    override fun save(settingsEx: AppSettings) {
        settingsEx.set("KEY_B_GC_AFTER_LOG_HIDE", hideAfterLog)
        settingsEx.set("KEY_B_GC_AFTER_LOG_MOVE_TO", moveToFolder)
        settingsEx.set("KEY_L_GC_AFTER_LOG_MOVE_TO_FOLDER", targetFolder)
        settingsEx.set("KEY_B_GC_AFTER_LOG_START_GUIDE", startGuide)
    }

    override fun createDialog(act: BaseActivity): PrefDialogUi<*>? {
        return PrefDialog()
    }

    /**
     * Handle logging of the point as found.
     * @param act base location activity
     * @param pt related waypoint
     * @return result of operation
     */
    fun handleLogPoint(act: BaseActivity, pt: MapPoint): Boolean {
        // process only found points
        if (!Storage.isFound(pt)) {
            // Points that are not found are skipped, yet the call still reports true.
            return true
        }

        // process hidden option
        var hasChanged = false
        if (hideAfterLog) {
            PointVisibility.setHidden(pt, true)
            hasChanged = true
        }

        // process option with move to folder
        if (moveToFolder) {
            // check if target folder still exists
            val isValidFolder = Storage.folders().hasFolder(targetFolder)
            // Move only when the stored target folder still exists and differs from the point's
            // current folder.
            val ptFolderId = Storage.folders().folderOf(pt.id)
            if (isValidFolder && targetFolder != ptFolderId) {
                PointMover(act, targetFolder).moveTo(pt, null)
                hasChanged = true
            }
        }

        // check "start new guiding"
        if (startGuide) {
            // sort points
            val points = PointHelper.points()
            // Sorting with the current sort order makes the first eligible point in that order the
            // next guiding target.
            ListSorter.sort(points, SortOrder.getComparator())

            // try to find next available 'pt' for guiding
            for (i in points) {
                // skip the logged point
                if (pt.id == i.id) {
                    // The logged point itself must not become the next target.
                    continue
                }

                // check if cache is "cacheable"
                if (!CacheCapability.isCacheable(i)) {
                    continue
                }

                // check ignored
                val iMp = PointHelper.copyOf(i)
                if (GcHelper.isIgnored(iMp)) {
                    continue
                }

                // start guiding
                GuidingContent.start(iMp, null, false)
                // Guiding starts only for the first eligible point, and true is returned whatever
                // hasChanged holds.
                return true
            }
        }

        // If no point qualified for guiding, report only whether hiding or moving happened.
        return hasChanged
    }

    /**
     * Dialog for setting actions done after log.
     */
    class PrefDialog : PrefDialogUi<PrefGcAfterLogAction>() {

        // folder where cache will be moved
        private lateinit var folderChooser: FolderChooser

        override fun createDialogContent(savedInstance: Bundle?, factory: PrefGcAfterLogAction): MaterialDialog {
            // inflate view
            val v = View.inflate(activity, R.layout.pref_gc_after_log_action, null)

            // process hide action
            val cbHide = v.findViewById<CheckBox>(R.id.checkbox_hide)
            cbHide.setOnCheckedChangeListener { _, isChecked -> factory.hideAfterLog = isChecked }
            // The listener is attached first, so this assignment can only write the same value
            // back into factory.
            cbHide.isChecked = factory.hideAfterLog

            // process move to another category
            val cbMoveTo = v.findViewById<CheckBox>(R.id.checkbox_move_to)
            folderChooser = v.findViewById(R.id.data_folder_chooser)
            folderChooser.setup(1, factory.targetFolder, {
                factory.targetFolder = it
            })
            folderChooser.setHeaderVisibility(View.GONE)
            cbMoveTo.setOnCheckedChangeListener { _, isChecked ->
                factory.moveToFolder = isChecked
                folderChooser.isEnabled = isChecked
            }
            cbMoveTo.isChecked = factory.moveToFolder
            // Set explicitly because the listener fires only when the checked state actually
            // changes.
            folderChooser.isEnabled = factory.moveToFolder

            // start guide
            val cbGuide = v.findViewById<CheckBox>(R.id.checkbox_start_guide)
            cbGuide.setOnCheckedChangeListener { _, isChecked -> factory.startGuide = isChecked }
            cbGuide.isChecked = factory.startGuide

            return MaterialDialog.AlertDialogBuilder(activity!!, true)
                    .setTitle(R.string.pref_gc_after_log_action)
                    .setView(v, true)
                    .setOnDismissListener {
                        dismissSelf()
                    }
                    .create()
        }
    }

    companion object {

    }
}
