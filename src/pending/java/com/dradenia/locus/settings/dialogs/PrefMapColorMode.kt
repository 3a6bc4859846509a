/*
 * Keeps the map color mode setting: an on/off flag, a mode number from 1 to 3, and whether night
 * mode follows NightModeState automatically. isNightModeActive answers only for mode 1. In
 * automatic mode it compares NightModeState.active with the last value it saw and refreshes the
 * map when the two differ. The fragment keeps its views in lateinit fields, groups the three mode
 * buttons and, whenever the switch or the selection changes, writes colorModeOn and updates which
 * controls are enabled. ColorModeDismissListener receives the preference and the two contrast
 * buttons when the dialog closes.
 */
package com.dradenia.locus.settings.dialogs

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton

import com.dradenia.android.library.core.settings.values.PrefCustom

import app.locus.background.PaidStorage as PreferenceSection
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import fragments.PrefFragmentBase
import fragmentinfo.FragmentInfo
import prefgroups.PrefGroup
import androidx.fragment.app.FragmentActivity
import app.context.ResourceUtils
import app.locus.util2.LocusUtils as AppServices
import nightmode.NightModeState
import panels.SwitchPanel
import radio.RadioModeGroup
import settingsui.ColorModeDismissListener

import weltatra.android.locus.R

/**
 * Class for interaction with color mode setting.
 */
class PrefMapColorMode :
    PrefCustom(
        R.string.pref_map_color_mode,
        R.string.pref_map_color_mode_desc,
        "PREF_MAP_COLOR_MODE",
        PrefGroup.DEFAULT,
        null
    ) {

    /** [true] if color mode is enabled. */
    var colorModeOn: Boolean = false
        private set

    /** [true] if night mode has to be turned automatically. */
    var nightModeAuto: Boolean = false
        private set

    /** Current color mode: 1 night mode, 2 low contrast, 3 high contrast. */
    var colorMode: Int = 1
        /**
         * getSummary and the dialog map 1, 2 and 3 to the three modes; any other value gives an
         * empty summary and selects no radio button.
         */
        private set

    /** Last known night mode state. */
    private var lastNightModeState: Boolean = false

    init {
        bindSection(PreferenceSection.prim)
        // Starts as true, so the first automatic check that sees NightModeState.active false
        // counts as a change and refreshes the map.
        lastNightModeState = true
    }

    override fun loadSettings(settingsEx: PreferenceSection) {
        colorModeOn = settingsEx.getValue(colorModeOn, "KEY_B_MAP_COLOR_MODE_ON")
        // The stored value is converted with toInt before being kept as the mode number.
        colorMode = settingsEx.getValue(colorMode, "KEY_I_MAP_COLOR_MODE").toInt()
        nightModeAuto = settingsEx.getValue(nightModeAuto, "KEY_B_MAP_NIGHT_MODE_AUTO")
    }

    override fun saveSettings(settingsEx: PreferenceSection) {
        settingsEx.putPref(colorModeOn, "KEY_B_MAP_COLOR_MODE_ON")
        settingsEx.putPref(colorMode, "KEY_I_MAP_COLOR_MODE")
        settingsEx.putPref(nightModeAuto, "KEY_B_MAP_NIGHT_MODE_AUTO")
    }

    /**
     * Return if NightMode is currently active.
     * @return [Boolean] `true` if NightMode is active, `false` otherwise.
     */
    fun isNightModeActive(): Boolean {
        // Outside enabled mode 1, night mode is never reported active, and without automatic mode
        // it is always active.
        if (!colorModeOn || colorMode != 1) {
            return false
        }
        if (!nightModeAuto) {
            return true
        }
        // Example: with lastNightModeState true and NightModeState.active false, the values
        // differ, so the map is refreshed if its state exists, lastNightModeState becomes false,
        // and the call returns true.
        if (NightModeState.active != lastNightModeState) {
            // change value
            if (AppServices.isMapStateInitialized()) {
                AppServices.getMapState().refreshMap()
            }
            lastNightModeState = NightModeState.active
        }
        return !lastNightModeState
    }

    override fun getSummary(): CharSequence {
        if (!colorModeOn) {
            return ResourceUtils.getStringRes(R.string.disabled)
        }

        return when (colorMode) {
            1 -> {
                ResourceUtils.getStringRes(R.string.pref_map_night_mode)
            }
            2 -> {
                ResourceUtils.getStringRes(R.string.low_contrast)
            }
            3 -> {
                ResourceUtils.getStringRes(R.string.high_contrast)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Refreshes the map after each change to this preference.
     */
    override fun onSettingChanged() {
        // refresh night mode state
        AppServices.getMapState().refreshMap()
    }

    override fun toAppCompatDialogFragment(act: FragmentActivity): PrefFragmentBase<*> {
        return PrefFragment()
    }

    /**
     * Dialog fragment for editing the map color mode.
     */
    class PrefFragment :
        PrefFragmentBase<PrefMapColorMode>(),
        CompoundButton.OnCheckedChangeListener {

        /**
         * These fields are assigned in createDialog and read by onCheckedChanged and
         * updateEnabledState, so those must run only after createDialog.
         */
        lateinit var onOffHelper: SwitchPanel
        lateinit var modeGroup: RadioModeGroup
        lateinit var nightModeButton: RadioButton
        lateinit var nightModeAutoBox: CheckBox

        override fun createDialog(savedInstanceState: Bundle?, preference: PrefCustom): AppDialog {
            // prepare preference
            val clsPref: PrefMapColorMode = preference as PrefMapColorMode

            // create view
            val view = View.inflate(context(), R.layout.pref_map_color_mode, null)
            onOffHelper = SwitchPanel(view)
            onOffHelper.init()
            // attach is given the fragment itself, which implements OnCheckedChangeListener, so
            // the switch reports to onCheckedChanged.
            onOffHelper.attach(this@PrefFragment)
            nightModeButton = view.findViewById(R.id.radio_button_night_mode)
            nightModeAutoBox = view.findViewById(R.id.checkbox_night_mode_auto)
            val radioButtonContrastLow = view.findViewById<RadioButton>(R.id.radio_button_low_contrast)
            val radioButtonContrastHigh = view.findViewById<RadioButton>(R.id.radio_button_high_contrast)

            // The order of add fixes positions 0, 1 and 2 for night, low contrast and high
            // contrast, matching select below. The listener ignores the position and only
            // recomputes enabled states.
            modeGroup = RadioModeGroup().apply {
                add(nightModeButton)
                add(radioButtonContrastLow)
                add(radioButtonContrastHigh)
                listener = RadioModeGroup.Listener { position ->
                    updateEnabledState()
                }
            }

            // init state
            nightModeAutoBox.isChecked = clsPref.nightModeAuto
            when (clsPref.colorMode) {
                1 -> modeGroup.select(0)
                2 -> modeGroup.select(1)
                3 -> modeGroup.select(2)
            }

            // update or/off state first
            onOffHelper.setState(clsPref.colorModeOn)
            // Runs after setState because it reads the toggle and writes its state into
            // colorModeOn.
            updateEnabledState()

            // create dialog
            val builder = DialogBuilder(contextProvider(), true)
                .apply {
                    setHeader(R.string.pref_map_color_mode, R.drawable.ic_night_mode)
                    isCancelable = true
                    setView(view)
                    // The listener gets the preference and both contrast buttons, while the night
                    // mode button and checkbox stay reachable through the fragment's fields.
                    setDismissListener(ColorModeDismissListener(
                        fragment = this@PrefFragment,
                        setting = clsPref,
                        contrastLow = radioButtonContrastLow,
                        contrastHigh = radioButtonContrastHigh
                    ))
                }
            return builder.create()
        }

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Only the main toggle triggers an update, and other buttons reaching this listener
            // are ignored.
            if (buttonView == onOffHelper.toggle) {
                updateEnabledState()
            }
        }

        private fun updateEnabledState() {
            val setting = pref()
            // Writes the toggle into the preference on every call, so colorModeOn follows the
            // switch while the dialog is open.
            setting.colorModeOn = onOffHelper.toggle.isChecked

            // When the switch is on, the group is enabled and the auto box is enabled only if the
            // night mode button is selected. When the switch is off, both are disabled.
            if (onOffHelper.toggle.isChecked) {
                modeGroup.setEnabled(true)
                // enable night mode auto function only if user selected night mode
                nightModeAutoBox.isEnabled = modeGroup.checkedButton() == nightModeButton
            } else {
                modeGroup.setEnabled(false)
                nightModeAutoBox.isEnabled = false
            }
        }

        override fun getFragmentInfo(): FragmentInfo {
            return FragmentInfo(
                12,
                "Map color mode",
                "PrefMapColorMode.PrefFragment",
                null
            )
        }
    }
}
