/*
 * Keeps an "always screen on" preference made of a main flag, a mode value and three conditional
 * flags, and loads and saves them under fixed keys in a PreferenceSection. summary() builds the
 * list label from those values, and every settings change places a highlight mark under the
 * current activity's window. The nested PrefFragment fills its dialog views from the pref and only
 * then registers listeners. From that point each toggle writes straight back into the pref fields
 * and recomputes which controls are enabled.
 */
package com.dradenia.locus.settings.dialogs

import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import app.context.AppContextHolder as ActivityHolder
import base.ContextProvider
import base.DialogBuilder
import base.DialogResult
import com.dradenia.android.library.core.settings.values.PrefCustom
import controls.ChooseGroup
import app.dispatch3.PrefDialogFragment
import logconfig.LogSettings
import logging.LogWriter
import weltatra.android.locus.R
import app.locus.background.PaidStorage as PreferenceSection
import res.Texts.getS
import screens.FragmentInfo
import threads.TaskRunner
import logutils.LogHelper
import views.PresenterView
import widgets.OnOffSwitchHolder

class PrefAlwaysScreenOn : PrefCustom(
    R.string.pref_always_screen_on,
    R.string.pref_always_screen_on_desc,
    "KEY_DIA_ALWAYS_SCREEN_ON",
    emptyList(),
    null
) {

    companion object {

        /**
         * Resolves the current activity from the holder on each call, so the mark follows
         * whichever activity is in front when settings change.
         */
        private fun PrefAlwaysScreenOn.refreshHighlight() {
            setHighlightActivity(ActivityHolder.currentActivity)
        }
    }

    // main settings
    var alwaysScreenOn = false
    /**
     * 0 means "always"; summary() treats any other value as "specify", while the dialog enables
     * the checkboxes only for 1.
     */
    var chooseMode: Int = 0

    // settings for specify
    var gpsOn = false
    var guideOn = false
    var powerOn = false

    init {
        // Runs on construction, so every instance is attached to the section before any load or
        // save.
        attachTo(PreferenceSection.prim)
    }

    override fun loadSettings(settingsEx: PreferenceSection) {
        // Keys must match those in saveSettings exactly, or a stored value would never be read
        // back.
        alwaysScreenOn = settingsEx.readValue(alwaysScreenOn, "KEY_B_ALWAYS_SCREEN_ON")
        chooseMode = settingsEx.readValue(chooseMode, "KEY_I_ALWAYS_SCREEN_ON_CHOOSE")

        gpsOn = settingsEx.readValue(gpsOn, "KEY_B_ALWAYS_SCREEN_ON_GPS_ON")
        guideOn = settingsEx.readValue(guideOn, "KEY_B_ALWAYS_SCREEN_ON_GUIDE_ON")
        powerOn = settingsEx.readValue(powerOn, "KEY_B_ALWAYS_SCREEN_ON_POWER_ON")
    }

    override fun saveSettings(settingsEx: PreferenceSection) {
        settingsEx.putValue(alwaysScreenOn, "KEY_B_ALWAYS_SCREEN_ON")
        settingsEx.putValue(chooseMode, "KEY_I_ALWAYS_SCREEN_ON_CHOOSE")

        settingsEx.putValue(gpsOn, "KEY_B_ALWAYS_SCREEN_ON_GPS_ON")
        settingsEx.putValue(guideOn, "KEY_B_ALWAYS_SCREEN_ON_GUIDE_ON")
        settingsEx.putValue(powerOn, "KEY_B_ALWAYS_SCREEN_ON_POWER_ON")
    }

    fun setHighlightWindow(window: Window?) {
        // validate window
        val window = window ?: run {
            // log a warning when the logging level allows it
            val logSettings = LogSettings.current
            // The warning is written only when the level value is 5 or lower; otherwise the method
            // returns silently.
            if (LogHelper.levelValue(logSettings.level) <= 5) {
                LogWriter.log(
                    null,
                    LogHelper.buildTag(0, logSettings.tag, StringBuilder()),
                    "setHighlight($window), window is invalid"
                )
            }
            // With no window nothing is posted, so no mark appears.
            return
        }

        // show mark once the window is processed
        TaskRunner.postDelayed(0L) {
            window.decorView.run {

                // take target rect
                val rect = Rect()
                // Fills rect with the decor view's visible bounds in global coordinates.
                getGlobalVisibleRect(rect)
                // Anchors the mark at the middle of the bottom edge, e.g. a rect of (0, 0, 1080,
                // 1920) gives the point (540, 1920).
                val target = Point(rect.centerX(), rect.bottom)

                // create highlight mark
                HighlightMark(window, target, 1000).also {
                    // The up arrow sits at the anchor point and points back toward the window
                    // above it.
                    it.drawElement = ResourceUtils.DR_ARROW_UP
                }
            }
        }
    }

    /**
     * Only checks for null and passes the activity's window to setHighlightWindow, which does the
     * work.
     */
    fun setHighlightActivity(activity: ContextProvider?) {
        // validate activity
        val activity = activity ?: run {
            // log a warning when the logging level allows it
            val logSettings = LogSettings.current
            if (LogHelper.levelValue(logSettings.level) <= 5) {
                LogWriter.log(
                    null,
                    LogHelper.buildTag(0, logSettings.tag, StringBuilder()),
                    "setHighlight($activity), activity is invalid"
                )
            }
            return
        }

        // take activity window
        setHighlightWindow(activity.window)
    }

    override fun createDialog(act: PresenterView): PrefDialogFragment<*> {
        return PrefFragment()
    }

    override fun summary(): CharSequence? {
        // Starts from "disabled" and only upgrades it. For example, the flag on, the feature
        // available, mode 1 and all three flags false still yields "disabled".
        var value: String = getS(R.string.disabled)
        if (alwaysScreenOn && ScreenFeature.isAvailable()) {
            if (chooseMode == 0) {
                value = getS(R.string.always)
            } else {
                if (gpsOn || guideOn || powerOn) {
                    value = getS(R.string.specify)
                }
            }
        }
        return value
    }

    override fun onSettingsChanged() {
        // Called on every change, so each change places a new mark.
        refreshHighlight()
    }

    /**
     * Dialog for the preference; it edits the pref object's fields directly instead of working on
     * a copy.
     */
    class PrefFragment : PrefDialogFragment<PrefAlwaysScreenOn>(), CompoundButton.OnCheckedChangeListener {

        // views
        private lateinit var pstOnOff: OnOffSwitchHolder
        private lateinit var rgChoose: ChooseGroup
        private lateinit var alwaysButton: RadioButton
        private lateinit var chbGpsOn: CheckBox
        private lateinit var chbGuideOn: CheckBox
        private lateinit var chbPowerOn: CheckBox

        override fun buildDialog(savedInstanceState: Bundle?, custom: PrefCustom): DialogResult {
            // Throws ClassCastException if any other PrefCustom is passed in.
            val pref = custom as PrefAlwaysScreenOn
            val alwaysScreenOnView =
                View.inflate(requireContext(), R.layout.pref_always_screen_on, null)

            // init OnOffSwitch
            pstOnOff = OnOffSwitchHolder(alwaysScreenOnView)
            pstOnOff.bind()

            // load ChooseGroup
            rgChoose = ChooseGroup()
            alwaysButton = alwaysScreenOnView.findViewById<View>(R.id.radio_button_always) as RadioButton
            rgChoose.add(alwaysButton)
            // The order of the add calls sets the indexes: "always" is 0 and "specify" is 1,
            // matching chooseMode.
            rgChoose.add(alwaysScreenOnView.findViewById<View>(R.id.radio_button_specify) as RadioButton)

            chbGpsOn = alwaysScreenOnView.findViewById<View>(R.id.checkbox_gps_on) as CheckBox
            chbGuideOn = alwaysScreenOnView.findViewById<View>(R.id.checkbox_guide_on) as CheckBox
            chbPowerOn = alwaysScreenOnView.findViewById<View>(R.id.checkbox_power_source_on) as CheckBox

            // init view according to values
            pstOnOff.setChecked(!pref.alwaysScreenOn)
            pstOnOff.setChecked(pref.alwaysScreenOn)
            rgChoose.select(pref.chooseMode)
            chbGpsOn.isChecked = pref.gpsOn
            chbGuideOn.isChecked = pref.guideOn
            chbPowerOn.isChecked = pref.powerOn
            // Runs before any listener is registered, so setting the initial values does not write
            // back into the pref.
            updateEnabledStates()

            // register listeners
            pstOnOff.setListener(this)
            // The selected index is stored as the mode at once, and the checkboxes are re-enabled
            // or disabled to match.
            rgChoose.listener = ChooseListener{
                pref.chooseMode = it
                updateEnabledStates()
            }
            chbGpsOn.setOnCheckedChangeListener(this)
            chbGuideOn.setOnCheckedChangeListener(this)
            chbPowerOn.setOnCheckedChangeListener(this)
            dialogReady = true

            // generate dialog
            val builder = DialogBuilder(requireActivity(), true)
            builder.setTitle(R.string.pref_always_screen_on, R.drawable.ic_settings_global)
            builder.setCustomView(alwaysScreenOnView)
            builder.isCancelable = true

            return builder.create()
        }

        override fun info(): FragmentInfo {
            return FragmentInfo(
                12,
                "Always screen on",
                "PrefAlwaysScreenOn.PrefFragment",
                null
            )
        }

        override fun onCheckedChanged(buttonView: CompoundButton, bChecked: Boolean) {
            // Matches the sender by equality against the bound views; any other button only
            // triggers the enabled-state update.
            when (buttonView) {
                pstOnOff.button -> {
                    pref().alwaysScreenOn = bChecked
                }
                chbGpsOn -> {
                    pref().gpsOn = bChecked
                }
                chbGuideOn -> {
                    pref().guideOn = bChecked
                }
                chbPowerOn -> {
                    pref().powerOn = bChecked
                }
            }
            updateEnabledStates()
        }

        /**
         * Reads the live widget state, not the pref fields. For example, the switch on with
         * "specify" selected enables all three checkboxes, and the switch off disables the group
         * and all checkboxes whatever the mode.
         */
        private fun updateEnabledStates() {

            // enable / disable views according to ChooseGroup selection
            rgChoose.setEnabled(pstOnOff.button.isChecked)
            chbGpsOn.isEnabled = pstOnOff.button.isChecked &&
                    rgChoose.selectedMode() == 1
            chbGuideOn.isEnabled = pstOnOff.button.isChecked &&
                    rgChoose.selectedMode() == 1
            chbPowerOn.isEnabled = pstOnOff.button.isChecked &&
                    rgChoose.selectedMode() == 1
        }
    }
}
