/*
 * Keeps one preset id for each of three navigation groups (cycling, motor and walking) and stores
 * them as longs. PresetsFragment shows one spinner per group, seeded with the current ids. On the
 * positive button it copies the spinners' selected item ids back and commits them with
 * setPrefValue. getPresetForType maps a navigation type code to one group's id and asks
 * PresetManager for that preset, but returns null while the bound purchase item is not allowed.
 */
package com.dradenia.locus.basic.settings.values

import android.os.Bundle
import android.view.View
import android.widget.Spinner
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import app.ui4.AnalyticsParams as ScreenInfo
import app.context.Texts as Strings
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dialog.DialogSize
import app.dialog.autoDismiss
import app.dialog.onNeutral
import app.dialog.onPositive
import app.dialog.position
import app.store.items.AbstractPurchaseItem
import app.dispatch6.y_2
import weltatra.android.locus.R
import app.locus.background.PaidStorage
import app.dispatch3.PrefDialogFragment
import prefui.setPrefValue
import app.preset.Preset
import app.preset.PresetManager
import widgets.setupPresetSpinner

class PrefNavigationPresets : PrefCustom(
    R.string.pref_navigation_preset,
    R.string.pref_navigation_preset_desc,
    "KEY_PREF_NAVIGATION_PRESET",
    Unit,
    null
) {

    // map navigation presets
    var cyclePreset = -1L

    var motorPreset = -1L

    var walkPreset = -1L

    init {
        attachPrefs(PaidStorage.prim)
    }

    override fun createDialog(activity: y_2): PrefDialogFragment<*>? {
        return PresetsFragment()
    }

    override fun loadSettings(storage: PaidStorage) {
        // Each read uses the field's current value as its default, so a missing key keeps -1 on a
        // fresh instance.
        cyclePreset = storage.getValue(cyclePreset, "KEY_L_NAVIGATION_PRESET_CYCLE").toLong()
        motorPreset = storage.getValue(motorPreset, "KEY_L_NAVIGATION_PRESET_MOTOR").toLong()
        walkPreset = storage.getValue(walkPreset, "KEY_L_NAVIGATION_PRESET_WALK").toLong()
    }

    override fun saveSettings(storage: PaidStorage) {
        storage.putPref(cyclePreset, "KEY_L_NAVIGATION_PRESET_CYCLE")
        storage.putPref(motorPreset, "KEY_L_NAVIGATION_PRESET_MOTOR")
        storage.putPref(walkPreset, "KEY_L_NAVIGATION_PRESET_WALK")
    }

    /**
     * Requirement this preference is bound to ([prefState]); presets are used only while it holds.
     */
    private fun getFeature(): AbstractPurchaseItem = prefState

    /**
     * Get preset for a given navigation type if any exists.
     */
    fun getPresetForType(navigationType: Int): Preset? {
        // check if the feature is allowed
        if (!getFeature().isAllowed()) {
            // While the feature is not allowed, no type gets a preset, whatever ids are stored.
            return null
        }

        // find correct preset
        return when (navigationType) {
            // The branches share no code. Codes 0 to 13, except 12, each land in exactly one
            // group; 12 and every other code fall to else and give null.
            2, 4, 9, 5, 13, 8 -> {
                // Whatever PresetManager returns for the stored id is passed on unchanged, for -1
                // as well.
                PresetManager.getPreset(cyclePreset)
            }

            6, 0, 1, 7 -> {
                PresetManager.getPreset(motorPreset)
            }

            3, 10, 11 -> {
                PresetManager.getPreset(walkPreset)
            }

            else -> null
        }
    }

    class PresetsFragment : PrefDialogFragment<PrefNavigationPresets>() {

        override fun buildDialog(
            savedInstanceState: Bundle?,
            pref: PrefCustom
        ): AppDialog {
            val presets = pref as PrefNavigationPresets
            val mainView = View.inflate(requireContext(), R.layout.pref_navigation_preset, null)

            // prepare spinner - walk
            val spinnerWalk = mainView.findViewById<Spinner>(R.id.spinner_preset_walk)
            // Spinners are seeded from the preference's in-memory ids, not read again from
            // storage.
            setupPresetSpinner(spinnerWalk, presets.walkPreset)

            // prepare spinner - cycle
            val spinnerCycle = mainView.findViewById<Spinner>(R.id.spinner_preset_cycle)
            setupPresetSpinner(spinnerCycle, presets.cyclePreset)

            // prepare spinner - motor
            val spinnerMotor = mainView.findViewById<Spinner>(R.id.spinner_preset_motor)
            setupPresetSpinner(spinnerMotor, presets.motorPreset)

            // prepare dialog itself
            val builder = DialogBuilder(requireContext(), true)
            builder.position = DialogSize.MIDDLE
            builder.setTitle(R.string.pref_navigation_preset, R.drawable.ic_presets)
            builder.contentView = mainView
            builder.autoDismiss = true
            // The neutral button only dismisses, so nothing the spinners show is written back.
            val onConfigClick = {
                dismiss()
            }
            builder.neutralText = Strings.getString(R.string.presets_config)
            builder.onNeutral = onConfigClick
            // selectedItemId is the adapter's id for the selected row, or
            // AdapterView.INVALID_ROW_ID when nothing is selected. All three fields are set before
            // setPrefValue, so it sees the whole new set.
            builder.onPositive = {
                presets.walkPreset = spinnerWalk.selectedItemId
                presets.cyclePreset = spinnerCycle.selectedItemId
                presets.motorPreset = spinnerMotor.selectedItemId
                setPrefValue(presets, Unit, true)
            }
            return builder.create(builder.position)
        }

        override fun getState(): ScreenInfo {
            // Returns fixed screen-info strings that name this dialog.
            return ScreenInfo("Link with presets", "PrefNavigationPresets.PrefFragment", null, null)
        }
    }
}
