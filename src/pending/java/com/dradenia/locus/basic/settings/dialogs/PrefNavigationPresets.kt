/*
 * Stores three preset IDs (cyclePreset, motorPreset and walkPreset) as one custom preference and
 * lets the user choose them in a dialog. The init block binds the preference to a settings store.
 * loadSettings reads each ID under its own key, and saveSettings writes it back under the same
 * key. findPresetForType sorts an integer into one of three groups and resolves that group's
 * stored ID through PresetsManager. createDialog returns PrefFragment, whose dialog fills three
 * spinners from the current IDs and passes them on for confirmation.
 */
package com.dradenia.locus.basic.settings.dialogs

import android.os.Bundle
import android.view.View
import android.widget.Spinner
import com.dradenia.android.library.core.settings.values.PrefCustom
import dialog.CustomDialog
import app.dialog.DialogBuilder
import app.dialog.DialogSize
import weltatra.android.locus.R
import prefs.BasePrefFragment
import androidx.fragment.app.FragmentActivity
import presets.Preset
import presets.PresetsManager
import presetsui.PresetsConfigAction
import presetsui.PresetsSelectAction
import app.locus.background.PaidStorage as SettingsEx
import spinners.PresetSpinnerUtils
import app.ui4.AnalyticsParams as ScreenInfo
import app.context.ResourceUtils

class PrefNavigationPresets : PrefCustom(
    R.string.pref_navigation_preset,
    R.string.pref_navigation_preset_desc,
    "KEY_PREF_NAVIGATION_PRESET",
    emptyList(),
    null
) {

    /**
     * Starts at -1 until loadSettings replaces it with the value held in storage.
     */
    var cyclePreset: Long = -1

    var motorPreset: Long  = -1

    var walkPreset: Long = -1

    /**
     * Binds the preference to SettingsEx.prim as soon as the object is built.
     */
    init {
        attachSettings(SettingsEx.prim)

    }

    /**
     * The three key strings here must match the ones saveSettings writes, or a saved choice would
     * never be read back.
     */
    override fun loadSettings(settingsEx: SettingsEx) {
        cyclePreset = settingsEx.getValue(cyclePreset, "KEY_L_NAVIGATION_PRESET_CYCLE")
        motorPreset = settingsEx.getValue(motorPreset, "KEY_L_NAVIGATION_PRESET_MOTOR")
        walkPreset = settingsEx.getValue(walkPreset, "KEY_L_NAVIGATION_PRESET_WALK")
    }

    override fun saveSettings(settingsEx: SettingsEx) {
        settingsEx.putPref(cyclePreset, "KEY_L_NAVIGATION_PRESET_CYCLE")
        settingsEx.putPref(motorPreset,"KEY_L_NAVIGATION_PRESET_MOTOR")
        settingsEx.putPref(walkPreset,"KEY_L_NAVIGATION_PRESET_WALK")
    }

    /**
     * Returns null when PresetsFeature is not available or when v falls outside every listed
     * group. Otherwise it looks up the stored ID for v's group through PresetsManager.getPreset.
     * For example, v = 9 reads cyclePreset, v = 0 reads motorPreset and v = 10 reads walkPreset,
     * while v = 12 returns null.
     */
    fun findPresetForType(v:Int) : Preset? {
        if(!PresetsFeature.isAvailable()) {
            return null
        }
        when(v) {
            2, 4, 9, 5, 13, 8
            -> return PresetsManager.getPreset(cyclePreset)

            6, 0, 1, 7
            -> return PresetsManager.getPreset(motorPreset)

            3, 10, 11
            -> return PresetsManager.getPreset(walkPreset)
        }
        return null
    }

    override fun createDialog(act: FragmentActivity): BasePrefFragment<PrefNavigationPresets> {
        return PrefFragment()
    }


    class PrefFragment  : BasePrefFragment<PrefNavigationPresets>() {

        override fun getState(): ScreenInfo {
            return ScreenInfo("Link with presets",
                "PrefNavigationPresets.PrefFragment", null)
        }

        /**
         * The cast expects custom to be this PrefNavigationPresets. Each spinner starts at the ID
         * held in its matching field. The same three spinners and pref go to PresetsSelectAction,
         * which runs on confirm.
         */
        override fun createPreference(bundle: Bundle?, custom: PrefCustom) : CustomDialog {
            val pref = custom as PrefNavigationPresets
            val v = View.inflate(requireContext(), R.layout.pref_navigation_preset, null)
            val spinnerWalk = v.findViewById<Spinner>(R.id.spinner_preset_walk)
            PresetSpinnerUtils.setup(spinnerWalk, pref.walkPreset)
            val spinnerCycle = v.findViewById<Spinner>(R.id.spinner_preset_cycle)
            PresetSpinnerUtils.setup(spinnerCycle, pref.cyclePreset)
            val spinnerMotor = v.findViewById<Spinner>(R.id.spinner_preset_motor)
            PresetSpinnerUtils.setup(spinnerMotor, pref.motorPreset)


            val builder = DialogBuilder(requireContext(), true)
            builder.size = DialogSize.MIDDLE
            builder.setTitle(R.string.pref_navigation_preset, R.drawable.ic_presets)
            builder.view = v
            builder.withButtons = true
            // Besides confirm, the dialog gets an extra button that runs PresetsConfigAction with
            // this fragment.
            builder.extraButtonText = ResourceUtils.getStringRes(R.string.presets_config)
            builder.extraButtonAction = PresetsConfigAction(this,0)
            builder.onConfirm = PresetsSelectAction(
                pref,
                spinnerWalk,
                spinnerCycle,
                spinnerMotor,
                this, 0
            )


            return builder.build(builder.size)
        }




    }
}
