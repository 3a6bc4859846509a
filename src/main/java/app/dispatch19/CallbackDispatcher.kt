package app.dispatch19

import android.database.sqlite.SQLiteDatabase
import androidx.fragment.app.Fragment
import app.LtProfileWizardControllable.FinishAction
import app.dashboard4.DashboardActionListener
import app.db2.DatabaseHolder
import app.db2.ItemsDatabaseSchema
import app.description.DescriptionType
import app.listing.ListItemParams
import app.livetracking.ui.LiveTrackingWizardFragment
import app.preset.Preset
import app.preset.PresetManager
import app.ranking.SettingsDefaults
import app.ui4.DialogBuilder
import app.ui4.DialogType
import com.dradenia.locus.basic.features.presets.PresetsActivity
import core.AppHelpers
import java.io.File

/**
 * Merged callback built with a case number and the values its construction site captures:
 * - [KIND_WIZARD_FINISH] (page, finish action), the finish button of a live-tracking wizard
 *   page: asks the wizard that hosts the page to save the edited profile and run the action;
 * - 17 (database holder, database), the create/upgrade callback that DatabaseHolder.ensureOpen
 *   runs in one transaction on a new or older points or tracks database: its tables and columns
 *   (ItemsDatabaseSchema);
 * - 22 (presets screen, preset), the item click of a preset row's menu
 *   (PresetMenuClickListener): 1 rename, 2 edit content, 3 duplicate, 4 delete.
 */
class CallbackDispatcher private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : () -> Unit, (Any?) -> Unit {

    /** The finish button of the live-tracking wizard page [page]: runs [finishAction]. */
    constructor(page: Fragment, finishAction: FinishAction) : this(KIND_WIZARD_FINISH, page, finishAction)

    /** Case [kind] over the presets screen [activity] and the [preset] of the row (case 22). */
    constructor(kind: Int, activity: PresetsActivity, preset: Preset) : this(kind, activity as Any, preset as Any)

    /** Case [kind] over the database [holder] and its open [database] (case 17). */
    constructor(kind: Int, holder: DatabaseHolder, database: SQLiteDatabase) : this(kind, holder as Any, database as Any)

    override fun invoke() {
        check(kind == KIND_WIZARD_FINISH) { "CallbackDispatcher case $kind takes a value" }
        val page = first as Fragment
        val wizard = page.parentFragment as? LiveTrackingWizardFragment ?: return
        wizard.onFinishAction(second as FinishAction)
    }

    override fun invoke(value: Any?) {
        when (kind) {
            17 -> ItemsDatabaseSchema.createOrUpgrade(first as DatabaseHolder, value as SQLiteDatabase)
            22 -> onPresetMenuItem(first as PresetsActivity, second as Preset, value as ListItemParams)
            else -> throw IllegalArgumentException("CallbackDispatcher case $kind takes no value")
        }
    }

    /** Item [item] picked in the menu of [preset]'s row (ids as PresetMenuClickListener adds them). */
    private fun onPresetMenuItem(activity: PresetsActivity, preset: Preset, item: ListItemParams) {
        when (item.itemId) {
            // rename: the add/edit page with the preset shows its name and the "rename" title
            1L -> openPage(activity, preset, PAGE_ADD_EDIT)

            // edit: the page with the preferences the preset holds (as PresetItemClickListener 0)
            2L -> openPage(activity, preset, PAGE_DETAIL_EDIT)

            // duplicate: a further preset is the premium feature the add page checks as well
            3L -> {
                if (!SettingsDefaults.running.isEnabled()) {
                    AppHelpers.showFeatureInfoScreen2(activity, 10313L, DescriptionType.HINT)
                    return
                }
                val copy = duplicate(preset)
                // the copy is named on the rename page, the list shows it afterwards
                openPage(activity, copy, PAGE_ADD_EDIT)
            }

            // delete: after the user confirms (DashboardActionListener's presets branch deletes
            // the file and refreshes the screen)
            4L -> {
                val dialog = DialogBuilder(activity, DialogType.DELETE)
                dialog.setMessageItemName(preset.name)
                dialog.positiveListener = DashboardActionListener(KIND_DELETE_PRESET, activity, preset)
                dialog.postPositiveAction()
            }
        }
    }

    private fun openPage(activity: PresetsActivity, preset: Preset, page: Int) {
        // the changes of the page shown so far are kept before another preset is shown
        activity.savePendingChanges()
        activity.lastPage = page
        activity.currentPreset = preset
        activity.updateContent()
    }

    /**
     * A new preset with the same name, icon, preference keys and stored values as [preset], in a
     * file of its own in the presets directory.
     */
    private fun duplicate(preset: Preset): Preset {
        val storage = preset.getContainer()
        val dir = PresetManager.getPresetDir()
        val base = preset.getFile().nameWithoutExtension
        var index = 2
        var file = File(dir, "${base}_$index.lb")
        while (file.exists()) {
            index++
            file = File(dir, "${base}_$index.lb")
        }
        val copy = Preset(file)
        copy.presetName = preset.name
        copy.profileName = preset.profileName
        for (key in preset.keys) {
            copy.addPref(key)
        }
        copy.save(storage)
        return copy
    }

    companion object {
        /** Case of the wizard's finish button. */
        private const val KIND_WIZARD_FINISH = -1

        /** Pages of PresetsActivity (its STATE_ADD_EDIT and STATE_DETAIL_EDIT). */
        private const val PAGE_ADD_EDIT = 1
        private const val PAGE_DETAIL_EDIT = 3

        /** DashboardActionListener: every kind above 3 is the presets screen's delete. */
        private const val KIND_DELETE_PRESET = 5

        /** The finish action [finishAction] of the wizard hosting [page]. */
        @JvmStatic
        fun create(page: Fragment, finishAction: FinishAction): CallbackDispatcher =
            CallbackDispatcher(page, finishAction)
    }
}
