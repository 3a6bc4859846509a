/*
 * Stores the screen on/off settings: a master switch, a proximity wave mode, one flag per guide
 * type, and an idle timeout kept in milliseconds. getEffectiveWaveMode and isEnabledFor turn the
 * raw fields into decisions. startGuiding, getSummary and onApply use those decisions to start
 * ScreenOnOffService, build the summary text, and recreate or drop the shared ProximityWatcher
 * under its lock. The fragment inflates its layout and fills the controls from the preference.
 * Switch and checkbox changes are written straight into the preference fields, while the spinner
 * and the idle picker report through their own listeners. updateControls runs after each switch or
 * checkbox change so that enabled and visible states follow the new values.
 */
package com.dradenia.locus.settings.dialogs

import android.hardware.Sensor
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.TextView
import com.dradenia.android.library.core.gui.views.SubHeader
import com.dradenia.android.library.core.settings.values.PrefCustom
import com.dradenia.locus.settings.Prefs
import app.locus.background.PaidStorage as PreferenceSection
import app.dialog.AppDialog as CustomDialog
import app.dialog.DialogBuilder as CustomDialogBuilder
import app.context.AppContextHolder as CurrentActivityHolder
import app.context.ResourceUtils
import screen.ScreenOnOffService
import listeners.PrefValueListener
import sensors.ProximityWatcher
import sensors.Sensors
import app.ScreenOnOffControl
import controls.SwitchPanel
import device.NavigationMode as GuideType
import pickers.LessMorePicker
import pickers.PickerType
import prefdialogs.PrefCustomFragment
import androidx.fragment.app.FragmentActivity
import app.ui4.AnalyticsParams as ScreenInfo
import views.ViewVisibility
import widgets.SpinnerUtils
import weltatra.android.locus.R

class PrefScreenOnOff : PrefCustom(R.string.screen_on_off,
        R.string.screen_on_off_desc, "KEY_DIA_SCREEN_ON_OFF", Unit, null) {

    // is screen on/off enabled
    var screenOnOffEnabled = false

    // how proximity waves are handled (disabled, wave once, wave twice)
    var waveMode = 0

    // should screen on off be used for guiding on point
    var guidingWptEnabled = false

    // should screen on off be used for guiding on track
    var guidingTrackEnabled = false

    // should screen on off be used for navigation
    var navigationEnabled = false

    // time in millis which should be waited before turning screen off after last activity
    var turnOffIdle: Long = 0

    init {
        bindSettings(PreferenceSection.prim)
    }

    override fun loadSettings(settingsEx: PreferenceSection) {
        // load all values
        screenOnOffEnabled = settingsEx.getValue(screenOnOffEnabled, "KEY_B_SCREEN_ON_OFF_ON")
        // The wave mode is an index into the three spinner entries; values outside 0..2 are
        // filtered by getEffectiveWaveMode.
        waveMode = settingsEx.getValue(waveMode, "KEY_I_SCREEN_ON_OFF_PROXIMITY_WAVES")
        guidingWptEnabled = settingsEx.getValue(guidingWptEnabled, "KEY_B_SCREEN_ON_OFF_GUIDING_WPT")
        guidingTrackEnabled = settingsEx.getValue(guidingTrackEnabled, "KEY_B_SCREEN_ON_OFF_GUIDING_TRACK")
        navigationEnabled = settingsEx.getValue(navigationEnabled, "KEY_B_SCREEN_ON_OFF_NAVIGATION")
        // The stored value is in milliseconds, but the dialog shows and edits it in seconds.
        turnOffIdle = settingsEx.getValue(turnOffIdle, "KEY_L_SCREEN_ON_OFF_TURN_OFF_IDLE")
    }

    override fun saveSettings(settingsEx: PreferenceSection) {
        // save all values
        settingsEx.putPref(screenOnOffEnabled, "KEY_B_SCREEN_ON_OFF_ON")
        settingsEx.putPref(waveMode, "KEY_I_SCREEN_ON_OFF_PROXIMITY_WAVES")
        settingsEx.putPref(guidingWptEnabled, "KEY_B_SCREEN_ON_OFF_GUIDING_WPT")
        settingsEx.putPref(guidingTrackEnabled, "KEY_B_SCREEN_ON_OFF_GUIDING_TRACK")
        settingsEx.putPref(navigationEnabled, "KEY_B_SCREEN_ON_OFF_NAVIGATION")
        settingsEx.putPref(turnOffIdle, "KEY_L_SCREEN_ON_OFF_TURN_OFF_IDLE")
    }

    fun getEffectiveWaveMode(): Int {
        // With the master switch off, the result is 0 whatever mode is stored.
        if (!screenOnOffEnabled) {
            return 0
        }

        // A stored value such as -1 or 3 collapses to 0; with the switch on and waveMode 2, the
        // result is 2.
        if (waveMode < 0 || waveMode >= 3) {
            return 0
        }
        return waveMode
    }

    fun startGuiding(type: GuideType) {
        val cAct = CurrentActivityHolder.currentActivity
        // With no live activity, or one that is finishing, nothing happens, and even the reset
        // below is skipped.
        if (cAct == null || cAct.isFinishing) {
            return
        }

        // The reset comes before the preference check, so control state is cleared even when the
        // service is not started for this type.
        ScreenOnOffControl.getInstance().reset()

        // check enabling by preferences
        if (!screenOnOffEnabled || !availability.isAvailable()
                || !isEnabledFor(type)) {
            return
        }
        // The service is reached only when the switch is on, availability reports available, and
        // this guide type's flag is set.
        ScreenOnOffService.getInstance().start(cAct, type)
    }

    fun isEnabledFor(type: GuideType): Boolean {
        return when (type) {
            GuideType.GUIDANCE_TRACK -> guidingTrackEnabled
            GuideType.GUIDANCE_WPT -> guidingWptEnabled
            // Any other guide type maps to false, so startGuiding never starts the service for it.
            GuideType.NAVIGATION -> navigationEnabled
            else -> false
        }
    }

    override fun getSummary(): CharSequence {
        // For example, switch on, waveMode 1 and all guide flags off gives "enabled"; switch on,
        // waveMode 0 and no flags gives "disabled".
        if (screenOnOffEnabled && availability.isAvailable()) {
            if (getEffectiveWaveMode() != 0 || isEnabledFor(GuideType.GUIDANCE_WPT)
                    || isEnabledFor(GuideType.GUIDANCE_TRACK)
                    || isEnabledFor(GuideType.NAVIGATION)) {
                return ResourceUtils.getStringRes(R.string.enabled)
            }
        }

        return ResourceUtils.getStringRes(R.string.disabled)
    }

    override fun onApply() {
        // Any existing watcher is destroyed and cleared under the lock, so an old and a new
        // watcher never exist together.
        synchronized(ProximityWatcher.lock) {
            ProximityWatcher.instance?.let { ProximityWatcher.destroy(it) }
            ProximityWatcher.instance = null
        }

        // enable proximity watcher if needed
        if (Prefs.screenOnOff.getEffectiveWaveMode() != 0) {
            if (ProximityWatcher.instance == null) {
                synchronized(ProximityWatcher.lock) {
                    // The value is checked again inside the lock, so only one watcher is created
                    // if another thread sets the instance between the two checks.
                    if (ProximityWatcher.instance == null) {
                        ProximityWatcher.instance = ProximityWatcher()
                    }
                }
            }
        }

        // The reset runs after the watcher state has settled, and it runs on every apply.
        ScreenOnOffControl.getInstance().reset()
    }

    override fun createDialog(act: FragmentActivity): PrefCustomFragment<PrefScreenOnOff> {
        return ScreenOnOffFragment()
    }

    /**
     * Fragment that is displayed during screen on/off setup
     */
    class ScreenOnOffFragment : PrefCustomFragment<PrefScreenOnOff>(), CompoundButton.OnCheckedChangeListener {

        /**
         * All views are assigned in buildDialog; updateControls and onCheckedChanged read them, so
         * they must not run before it.
         */
        lateinit var viewScrOOnOff: SwitchPanel

        lateinit var spinnerGestures: Spinner

        lateinit var checkGuidingPoint: CheckBox
        lateinit var checkGuidingTrack: CheckBox
        lateinit var checkNavigation: CheckBox

        lateinit var idleTimePicker: LessMorePicker

        override fun buildDialog(bundle: Bundle?, custom: PrefCustom): CustomDialog {

            // The cast throws ClassCastException if any other PrefCustom is passed in.
            val pref = custom as PrefScreenOnOff

            // create main view
            val view = View.inflate(f0(), R.layout.pref_screen_on_off, null)
            // init runs before the panel's button is read by setChecked, updateControls or the
            // listener.
            viewScrOOnOff = SwitchPanel(view)
            viewScrOOnOff.init()
            spinnerGestures = view.findViewById(R.id.spinner_gestures) as Spinner
            view.findViewById<SubHeader>(R.id.list_header_guide_navi).text = (ResourceUtils.getStringRes(R.string.guidance)
                    + " / " + ResourceUtils.getStringRes(R.string.navigation))
            checkGuidingPoint = view.findViewById(R.id.checkbox_guiding_on_point) as CheckBox
            checkGuidingTrack = view.findViewById(R.id.checkbox_guiding_on_track) as CheckBox
            checkNavigation = view.findViewById(R.id.checkbox_navigation) as CheckBox

            // fill spinner values
            val waveTexts = arrayOf<CharSequence>(
                    ResourceUtils.getStringRes(R.string.disabled),
                    ResourceUtils.getStringRes(R.string.wave_once),
                    ResourceUtils.getStringRes(R.string.wave_twice))
            // Values of 3 or more show the first entry, "disabled"; for example a waveMode of 1
            // selects the "wave once" text.
            val selWave: CharSequence = if (pref.waveMode < 3) waveTexts[pref.waveMode] else waveTexts[0]
            // Spinner selections go through WaveModeListener, not through onCheckedChanged, so
            // they do not trigger updateControls.
            SpinnerUtils.fill(spinnerGestures, waveTexts, selWave, WaveModeListener(pref))

            // time for turning screen off
            val idlePickerView = view.findViewById(R.id.panel_less_more_picker_idle_time) as View
            val idlePickerName = ResourceUtils.getStringRes(R.string.auto_screen_turn_off)
            idleTimePicker = LessMorePicker(4, idlePickerView, idlePickerName)
            val idlePickerDesc = ResourceUtils.getStringRes(R.string.auto_screen_turn_off_desc)

            val descView: TextView? = idleTimePicker.descView
            // The description appears only when its text is non-blank and is hidden otherwise.
            if (descView != null) {
                if (!idlePickerDesc.isNullOrBlank()) {
                    descView.text = idlePickerDesc
                    descView.visibility = View.VISIBLE
                } else {
                    descView.visibility = View.GONE
                }
            }
            // The picker spans 0 to 120 in steps of 5, and its start value uses Long division:
            // 90000 ms gives 90, 1500 ms gives 1.
            idleTimePicker.setup(0.0, 120.0, 5.0, pref.turnOffIdle / 1000, PickerType.INTEGER)
            idleTimePicker.onValueChanged = PrefValueListener(pref, 11)

            // fill values
            viewScrOOnOff.setChecked(pref.screenOnOffEnabled)
            // Values are filled before the listeners are attached, so setting the initial checked
            // states writes nothing back to the preference.
            checkGuidingPoint.isChecked = pref.isEnabledFor(GuideType.GUIDANCE_WPT)
            checkGuidingTrack.isChecked = pref.isEnabledFor(GuideType.GUIDANCE_TRACK)
            checkNavigation.isChecked = pref.isEnabledFor(GuideType.NAVIGATION)
            // This one explicit call sets the initial enabled and visible states, since no
            // listener has fired yet.
            updateControls()

            // set listener
            viewScrOOnOff.setOnCheckedChangeListener(this)
            checkGuidingPoint.setOnCheckedChangeListener(this)
            checkGuidingTrack.setOnCheckedChangeListener(this)
            checkNavigation.setOnCheckedChangeListener(this)

            R0 = true
            // create dialog
            val builder = CustomDialogBuilder(requireActivity(), true)
            builder.setTitle(R.string.screen_on_off, R.drawable.ic_screen_on_off)
            builder.contentView = view
            builder.customViewScrollable = true
            return builder.create(builder.size)
        }

        /**
         * Every control follows the master switch; the gestures spinner also needs a proximity
         * sensor. The idle picker is shown only when the switch is on and at least one guide type
         * is checked.
         */
        fun updateControls() {
            // set enables of items
            spinnerGestures.isEnabled = (viewScrOOnOff.button as CompoundButton).isChecked &&
                    Sensors.getSensorManager().getDefaultSensor(Sensor.TYPE_PROXIMITY) != null
            // The guide-type checkboxes depend only on the switch and need no sensor.
            checkGuidingPoint.isEnabled = (viewScrOOnOff.button as CompoundButton).isChecked
            checkGuidingTrack.isEnabled = (viewScrOOnOff.button as CompoundButton).isChecked
            checkNavigation.isEnabled = (viewScrOOnOff.button as CompoundButton).isChecked

            val visible = (viewScrOOnOff.button as CompoundButton).isChecked && (checkGuidingPoint.isChecked
                    || checkGuidingTrack.isChecked || checkNavigation.isChecked)
            // For example, switch on with only navigation checked shows the picker; switch off
            // hides it even if boxes stay checked.
            ViewVisibility.setVisible(idleTimePicker.root, visible, true)
        }

        override fun getState(): ScreenInfo {
            return ScreenInfo("Screen on/off control", "PrefScreenOnOff.PrefFragment", null)
        }

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Identity comparison tells the four sources apart; each branch writes exactly one
            // field directly on the preference.
            if (buttonView === viewScrOOnOff.button) {
                (getPref() as PrefScreenOnOff).screenOnOffEnabled = isChecked
            } else if (buttonView === checkGuidingPoint) {
                (getPref() as PrefScreenOnOff).guidingWptEnabled = isChecked
            } else if (buttonView === checkGuidingTrack) {
                (getPref() as PrefScreenOnOff).guidingTrackEnabled = isChecked
            } else if (buttonView === checkNavigation) {
                (getPref() as PrefScreenOnOff).navigationEnabled = isChecked
            }

            // update controls UI
            updateControls()
        }
    }
}
