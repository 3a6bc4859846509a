/*
 * Holds the map color-mode settings: an on/off flag, a chosen mode (night, low contrast or high
 * contrast) and an automatic-night flag, each saved under its own key in PaidStorage.
 * isNightModeActive combines them with DayNightStateService's day state and refreshes the map when
 * that state changes under auto mode. ColorModeFragment edits the values: the on/off toggle writes
 * colorModeOn at once through updateControls, while the mode and auto flag are copied into the
 * preference only when the dialog is dismissed. defaultSummary maps the current state to a label
 * resource.
 */
package com.dradenia.locus.settings.values

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import app.activity2.RadioChoiceGroup
import app.daynight.DayNightStateService
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dispatch3.PrefDialogFragment
import app.dispatch6.ActivityContext
import app.locus.background.PaidStorage
import app.locus.util2.LocusUtils
import app.storeitems.StoreItemsHelper
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import weltatra.android.locus.R

class PrefMapColorMode : PrefCustom(
    R.string.pref_map_color_mode,
    R.string.pref_map_color_mode_desc,
    "PREF_MAP_COLOR_MODE",
    Unit,
    null
) {
    /**
     * These initial values also act as the fallbacks in loadSettings, because each current value
     * is passed to getPref as the default.
     */
    var colorModeOn = false
    var colorMode = COLOR_MODE_NIGHT
    var nightModeAuto = false

    init {
        attachPrefs(PaidStorage.prim)
    }

    /**
     * Holds the last DayNightStateService.isDay value read by isNightModeActive, starting at true,
     * so that getter can tell when the day state has changed.
     */
    var lastSystemNightMode = true

    override fun createDialog(context: ActivityContext): PrefDialogFragment<*> {
        return ColorModeFragment()
    }

    override fun loadSettings(h: PaidStorage) {
        colorModeOn = h.getPref(colorModeOn, KEY_B_MAP_COLOR_MODE_ON) as Boolean
        // Read as Number and then converted, so any numeric type stored under the key is accepted.
        colorMode = (h.getPref(colorMode, KEY_I_MAP_COLOR_MODE) as Number).toInt()
        nightModeAuto = h.getPref(nightModeAuto, PrefMapColorMode.Companion.KEY_B_MAP_NIGHT_MODE_AUTO) as Boolean
    }

    override fun saveSettings(h: PaidStorage) {
        h.putPref(colorModeOn, KEY_B_MAP_COLOR_MODE_ON)
        h.putPref(colorMode, KEY_I_MAP_COLOR_MODE)
        h.putPref(nightModeAuto, PrefMapColorMode.Companion.KEY_B_MAP_NIGHT_MODE_AUTO)
    }

    /**
     * True only when the mode is on and set to night; without auto it is always true, with auto it
     * is the inverse of isDay. Example: auto on, lastSystemNightMode true, isDay turns false, so
     * the values differ, the map is refreshed if initialized, false is stored and true returned.
     * Reading this getter can therefore refresh the map.
     */
    val isNightModeActive: kotlin.Boolean
        get() {
            if (colorModeOn && (colorMode == COLOR_MODE_NIGHT)) {
                // manual active night mode
                if (!nightModeAuto) {
                    return true
                }
                // set auto state
                if (DayNightStateService.isDay != lastSystemNightMode
                    && LocusUtils.isMapStateInitialized()
                ) {
                    LocusUtils.getMapState().refreshMap()
                }
                // Updated even when the map is not initialized, so a change seen then does not
                // trigger a refresh on a later read.
                lastSystemNightMode = DayNightStateService.isDay
                return !lastSystemNightMode
            }
            return false
        }

    override fun defaultSummary(): AnnotatedText {
        return AnnotatedText(
            if (!colorModeOn) R.string.disabled else when (colorMode) {
                COLOR_MODE_NIGHT -> R.string.pref_map_night_mode
                COLOR_MODE_LOW_CONTRAST -> R.string.low_contrast
                COLOR_MODE_HIGH_CONTRAST -> R.string.high_contrast
                else -> R.string._empty
            }
        )
    }

    override fun onShow() {
        LocusUtils.getMapState().refreshMap()
    }

    class ColorModeFragment : PrefDialogFragment<PrefMapColorMode>(),
        CompoundButton.OnCheckedChangeListener {
        lateinit var mPstOnOff: StoreItemsHelper

        /**
         * Mode switcher.
         */
        lateinit var rgModes: RadioChoiceGroup

        /**
         * Night.
         */
        lateinit var rbNightMode: RadioButton

        /**
         * Auto mode.
         */
        lateinit var chbNightModeAuto: CheckBox

        // BUILDING PART
        override fun buildDialog(savedState: Bundle?, factory: PrefCustom): AppDialog {
            val pref = factory as PrefMapColorMode
            // inflate dialog
            val vCustom =
                View.inflate(context, R.layout.pref_map_color_mode, null)
            mPstOnOff = StoreItemsHelper(vCustom)
            mPstOnOff.styleTextViews()
            val lowContrastCB: RadioButton
            val highContrastCB: RadioButton
            rbNightMode = vCustom.findViewById<View>(R.id.radio_button_night_mode) as RadioButton
            chbNightModeAuto = vCustom.findViewById<View>(R.id.checkbox_night_mode_auto) as CheckBox
            lowContrastCB = vCustom.findViewById<View>(R.id.radio_button_low_contrast) as RadioButton
            highContrastCB = vCustom.findViewById<View>(R.id.radio_button_high_contrast) as RadioButton

            // setup listeners
            mPstOnOff.setToggleListener(this)
            // Buttons are added in the order night, low contrast, high contrast, which is what the
            // indices 0, 1 and 2 in clickButtonAt below rely on.
            rgModes = RadioChoiceGroup()
            rgModes.addButton(rbNightMode)
            rgModes.addButton(lowContrastCB)
            rgModes.addButton(highContrastCB)
            rgModes.listener = View.OnClickListener { updateControls() }

            // update controls; the toggle is set first, so the mode clicks below (which run
            // updateControls) keep the loaded on/off state
            mPstOnOff.setToggleChecked(pref.colorModeOn)
            chbNightModeAuto.setChecked(pref.nightModeAuto)
            // If the stored mode matches none of the constants, no button is clicked, and on
            // dismiss any selection other than the two contrast buttons is saved as night.
            if (pref.colorMode == COLOR_MODE_NIGHT) {
                rgModes.clickButtonAt(0)
            } else if (pref.colorMode == COLOR_MODE_LOW_CONTRAST) {
                rgModes.clickButtonAt(1)
            } else if (pref.colorMode == COLOR_MODE_HIGH_CONTRAST) {
                rgModes.clickButtonAt(2)
            }
            // Updates controls explicitly so enabled states match the loaded values.
            updateControls()

            // build dialog
            val b = DialogBuilder(requireContext(), true)
            b.setTitle(
                R.string.pref_map_color_mode,
                R.drawable.ic_night_mode
            )
            b.contentView = vCustom
            b.fullHeight = true
            // Only the mode and the auto flag are written here; colorModeOn is already kept
            // current by updateControls on each toggle.
            b.onDismissListener = DialogInterface.OnDismissListener {
                // store selected mode
                pref.nightModeAuto = chbNightModeAuto.isChecked
                pref.colorMode = when (rgModes.getSelectedButton()) {
                    lowContrastCB -> COLOR_MODE_LOW_CONTRAST
                    highContrastCB -> COLOR_MODE_HIGH_CONTRAST
                    else -> COLOR_MODE_NIGHT
                }
            }
            val d: AppDialog = b.create(b.dialogSize)
            return d
        }

        ///////////////////
        // CONTROLS PART //
        ///////////////////
        fun updateControls() {
            // update values as needed
            val pref = getPref()
            // Every toggle change and every mode click ends up here, so colorModeOn follows the
            // switch immediately and does not depend on dismissing the dialog.
            pref.colorModeOn = (mPstOnOff.extra as CompoundButton).isChecked()
            val enabled: kotlin.Boolean = (mPstOnOff.extra as CompoundButton).isChecked()
            if (enabled) {
                rgModes.setAllEnabled(true)
                // The auto checkbox is usable only while the mode is on and night is the selected
                // button; switching off disables every control.
                chbNightModeAuto.setEnabled((rgModes.getSelectedButton() === rbNightMode))
            } else {
                rgModes.setAllEnabled(false)
                chbNightModeAuto.setEnabled(false)
            }
        }

        /////////////////
        // GUI PART   //
        ////////////////
        override fun getState(): AnalyticsParams
            {
                return AnalyticsParams(
                    "Map color mode", "PrefMapColorMode.PrefFragment",
                    null, null
                )
            }

        /**
         * Only the on/off toggle is handled; checked changes from any other button are ignored.
         */
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: kotlin.Boolean) {
            if (buttonView === mPstOnOff.extra) {
                updateControls()
                return
            }
        }
    }

    companion object {
        // MAP COLOR MODE
        const val COLOR_MODE_NIGHT: Int = 1
        const val COLOR_MODE_LOW_CONTRAST: Int = 2
        const val COLOR_MODE_HIGH_CONTRAST: Int = 3
        private const val KEY_B_MAP_COLOR_MODE_ON: kotlin.String = "KEY_B_MAP_COLOR_MODE_ON"
        const val KEY_I_MAP_COLOR_MODE: kotlin.String = "KEY_I_MAP_COLOR_MODE"
        const val KEY_B_MAP_NIGHT_MODE_AUTO: kotlin.String = "KEY_B_MAP_NIGHT_MODE_AUTO"
    }
}
