/*
 * Holds the screen on/off settings: a master switch, a proximity wave count, one flag per
 * navigation mode and an idle timeout stored in milliseconds. loadSettings and saveSettings copy
 * these fields to and from fixed storage keys. The nested dialog fragment writes each edit
 * straight into the fields and sets shouldSave. At run time, startGuidance and onShow read the
 * fields to reset the turn-off timer and to start screen control or the proximity monitor.
 */
package com.dradenia.locus.settings.values

import app.dispatch6.ActivityContext
import alarm.AlarmHelper
import android.hardware.Sensor
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Spinner
import app.locus.background.PaidStorage
import app.compass.calibration.DeviceUtils
import app.compass.calibration.ProximityMonitor
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import com.dradenia.locus.settings.Prefs
import app.context.AppContextHolder
import resources.getStringRes
import kotlin.Unit
import device.NavigationMode
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dispatch3.PrefDialogFragment
import weltatra.android.locus.R
import app.ui6.AnnotatedText
import app.storeitems.NumberFormatType
import app.storeitems.NumberStepperView
import app.storeitems.StoreItemsHelper
import app.ui4.AnalyticsParams
import ui.setViewEnabled
import ui.setupSpinner
import app.locus.util2.ScreenTurnOffTimer

class PrefScreenOnOff : PrefCustom(
    R.string.screen_on_off,
    R.string.screen_on_off_desc,
    "KEY_DIA_SCREEN_ON_OFF",
    Unit,
    null
) {

    // whether the screen on/off feature is enabled
    var screenOnOffEnabled = false
    // 0 = disabled, 1 = wave once, 2 = wave twice
    @JvmField
    var proximityWaves: Int = 0
    // enable during guiding to waypoint
    var guidingOnPoint = false
    // enable during guiding along a track
    var guidingOnTrack = false
    // enable during free navigation
    var navigationEnabled = false
    // duration of no interaction after which the screen is turned off (milliseconds)
    var turnOffIdleTime = 0L

    init {
        // Binds this preference to the primary PaidStorage when it is constructed; loadSettings
        // and saveSettings receive a PaidStorage to read from and write to.
        attachPrefs(PaidStorage.prim)
    }

    /**
     * One onCheckedChanged handler serves the master toggle and all three checkboxes, telling them
     * apart by reference identity.
     */
    class PrefFragment : PrefDialogFragment<PrefScreenOnOff>(), CompoundButton.OnCheckedChangeListener {

        // entry for enabling/disabling the feature
        lateinit var pstOnOff: StoreItemsHelper
        // spinner to determine how screen can be turned on/off
        lateinit var spGestures : Spinner
        lateinit var chbGuidingPt : CheckBox
        lateinit var chbGuidingTrack : CheckBox
        lateinit var chbNavigation : CheckBox
        /**
         * The stepper shows seconds, while turnOffIdleTime holds milliseconds; the conversions are
         * in buildDialog.
         */
        lateinit var idleTime : NumberStepperView
        // whether the device has the proximity sensor that the gestures need
        private var hasProximity = false

        override fun buildDialog(savedInstanceState: Bundle?, customPref: PrefCustom): AppDialog {
            // Smart cast so the settings fields can be read below; a different PrefCustom subtype
            // would throw ClassCastException here.
            customPref as PrefScreenOnOff

            val view = View.inflate(requireContext(), R.layout.pref_screen_on_off, null)

            // switch whether the feature is enabled
            pstOnOff = StoreItemsHelper(view)
            pstOnOff.styleTextViews()

            // spinner for gesture type
            val spinner1 = view.findViewById<Spinner>(R.id.spinner_gestures)!!
            spGestures = spinner1

            // checkboxes for guiding and navigation
            val header = view.findViewById<SubHeader>(R.id.list_header_guide_navi)
            header.setText(getStringRes(R.string.guidance) +
                    " / " + getStringRes(R.string.navigation))
            val checkbox = view.findViewById<CheckBox>(R.id.checkbox_guiding_on_point)!!
            chbGuidingPt = checkbox
            val checkbox2 = view.findViewById<CheckBox>(R.id.checkbox_guiding_on_track)!!
            chbGuidingTrack = checkbox2
            val checkbox3 = view.findViewById<CheckBox>(R.id.checkbox_navigation)!!
            chbNavigation = checkbox3

            // get strings
            val disabled = getStringRes(R.string.disabled)
            val waveOnce = getStringRes(R.string.wave_once)
            val waveTwice = getStringRes(R.string.wave_twice)
            val items: Array<CharSequence> = arrayOf(disabled, waveOnce, waveTwice)

            // initialize spinner
            val selectedIndex = if (customPref.proximityWaves < items.size) customPref.proximityWaves else 0
            val item = items[selectedIndex]
            // The spinner position is stored unchanged, so the item order must stay disabled,
            // once, twice to match the 0, 1, 2 meaning of proximityWaves.
            setupSpinner(spinner1, items, item, { position: Int ->
                customPref.proximityWaves = position
            })
            run {
                // updateViews keeps the gestures spinner disabled when device has no proximity sensor
                val sensorManager = DeviceUtils.getSensorManager()
                val proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
                // Must be set before updateViews runs at the end of buildDialog, because it
                // decides whether the gestures spinner can ever be enabled.
                hasProximity = proximity != null
            }

            // set up NumberPicker for time out
            val panel = view.findViewById<View>(R.id.panel_less_more_picker_idle_time)!!
            val idleTimePicker = NumberStepperView(
                panel,
                getStringRes(R.string.auto_screen_turn_off))
            this.idleTime = idleTimePicker
            val description = getStringRes(R.string.auto_screen_turn_off_desc)
            val descriptionView = idleTimePicker.root.findViewById<android.widget.TextView>(R.id.text_view_description)
            if (descriptionView != null) {
                if (!description.isNullOrBlank()) {
                    descriptionView.setText(description)
                    descriptionView.setVisibility(View.VISIBLE)
                } else {
                    descriptionView.setVisibility(View.GONE)
                }
            }
            // The current value converts milliseconds to whole seconds with integer division, for
            // example 90500 ms becomes 90.
            idleTimePicker.setup(
                0.0, 120.0,  // minimal/maximal value
                5.0,  // coefficient
                (customPref.turnOffIdleTime / 1000L).toDouble(),  // current value
                NumberFormatType.INTEGER
            )
            // Converts seconds back to milliseconds, for example 45.0 becomes 45000.
            idleTimePicker.listener = app.storeitems.ValueChangeListener { _, value: Double ->
                customPref.turnOffIdleTime = (value * 1000).toLong()
            }

            // update switch according to enabled setting
            pstOnOff.setToggleChecked(customPref.screenOnOffEnabled)

            // update checkboxes according to settings
            chbGuidingPt.setChecked(customPref.isActiveFor(NavigationMode.GUIDANCE_WPT))
            chbGuidingTrack.setChecked(customPref.isActiveFor(NavigationMode.GUIDANCE_TRACK))
            chbNavigation.setChecked(customPref.isActiveFor(NavigationMode.NAVIGATION))

            // Runs before the listeners are attached, so the setChecked calls above update the
            // views without firing onCheckedChanged and rewriting the fields.
            updateViews()

            // set listeners
            pstOnOff.setToggleListener(this)
            chbGuidingPt.setOnCheckedChangeListener(this)
            chbGuidingTrack.setOnCheckedChangeListener(this)
            chbNavigation.setOnCheckedChangeListener(this)

            // Base-class flag set once the dialog is built; the fields are already edited live by
            // the listeners.
            shouldSave = true
            val builder = DialogBuilder(requireActivity(), true)
            builder.setTitle(R.string.screen_on_off, R.drawable.ic_screen_on_off)
            builder.contentView = view
            builder.fullHeight = true
            return builder.create(builder.dialogSize)
        }

        /**
         * Recomputes enabled states from the current widget states, not from the stored fields.
         * The spinner needs the toggle and a proximity sensor, and the checkboxes follow the
         * toggle. The idle picker also needs at least one mode checked, so with the toggle on and
         * every box cleared it is disabled.
         */
        fun updateViews() {
            // The toggle widget is reached through pstOnOff.extra, which must be a CompoundButton
            // or each cast here throws.
            spGestures.setEnabled((pstOnOff.extra as CompoundButton).isChecked && hasProximity)
            chbGuidingPt.setEnabled((pstOnOff.extra as CompoundButton).isChecked)
            chbGuidingTrack.setEnabled((pstOnOff.extra as CompoundButton).isChecked)
            chbNavigation.setEnabled((pstOnOff.extra as CompoundButton).isChecked)
            setViewEnabled(idleTime.root, (pstOnOff.extra as CompoundButton).isChecked
                    && (chbGuidingPt.isChecked || chbGuidingTrack.isChecked
                            || chbNavigation.isChecked), true)
        }

        override fun getState(): AnalyticsParams {
            return AnalyticsParams(
                    "Screen on/off control",
                    "PrefScreenOnOff.PrefFragment",
                    null,
                    null)
        }

        /**
         * Writes the new state into the owning preference, then refreshes the dependent views so
         * they follow the toggle and the checkboxes.
         */
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // check button view
            if (buttonView === pstOnOff.extra as CompoundButton) {
                requireFactory().screenOnOffEnabled = isChecked
            } else if (buttonView === chbGuidingPt) {
                requireFactory().guidingOnPoint = isChecked
            } else if (buttonView === chbGuidingTrack) {
                requireFactory().guidingOnTrack = isChecked
            } else if (buttonView === chbNavigation) {
                requireFactory().navigationEnabled = isChecked
            }
            updateViews()
        }
    }

    override fun createDialog(context: ActivityContext): PrefDialogFragment<*> = PrefFragment()

    public override fun loadSettings(prefs: PaidStorage) {
        screenOnOffEnabled = prefs.getPref(screenOnOffEnabled, "KEY_B_SCREEN_ON_OFF_ON")
        proximityWaves = prefs.getPref(proximityWaves, "KEY_I_SCREEN_ON_OFF_PROXIMITY_WAVES")
        guidingOnPoint = prefs.getPref(guidingOnPoint, "KEY_B_SCREEN_ON_OFF_GUIDING_WPT")
        guidingOnTrack = prefs.getPref(guidingOnTrack, "KEY_B_SCREEN_ON_OFF_GUIDING_TRACK")
        navigationEnabled = prefs.getPref(navigationEnabled, "KEY_B_SCREEN_ON_OFF_NAVIGATION")
        turnOffIdleTime = prefs.getPref(turnOffIdleTime, "KEY_L_SCREEN_ON_OFF_TURN_OFF_IDLE")
    }

    /**
     * Uses the same keys as loadSettings; renaming one side alone would make that setting load
     * only its default value.
     */
    public override fun saveSettings(prefs: PaidStorage) {
        prefs.putPref(screenOnOffEnabled, "KEY_B_SCREEN_ON_OFF_ON")
        prefs.putPref(proximityWaves, "KEY_I_SCREEN_ON_OFF_PROXIMITY_WAVES")
        prefs.putPref(guidingOnPoint, "KEY_B_SCREEN_ON_OFF_GUIDING_WPT")
        prefs.putPref(guidingOnTrack, "KEY_B_SCREEN_ON_OFF_GUIDING_TRACK")
        prefs.putPref(navigationEnabled, "KEY_B_SCREEN_ON_OFF_NAVIGATION")
        prefs.putPref(turnOffIdleTime, "KEY_L_SCREEN_ON_OFF_TURN_OFF_IDLE")
    }

    /**
     * Get wave mode configured by user. If the feature is disabled, 0 is returned; to find out
     * whether the feature is active, use [isActive].
     * @return  0 = disabled, 1 = wave once, 2 = wave twice
     */
    fun getWaveMode(): Int {
        // Example: proximityWaves 5 or -1 returns 0, and a disabled switch returns 0 whatever is
        // stored.
        return if (screenOnOffEnabled) {
            if (proximityWaves < 0 || proximityWaves >= 3) 0 else proximityWaves
        } else {
            0
        }
    }

    /**
     * Call this whenever a guidance mode is started.
     */
    fun startGuidance(mode: NavigationMode) {
        // Without a live, non-finishing activity nothing happens, not even the timer reset below.
        val currentActAlert = AppContextHolder.currentActivity
        if (currentActAlert == null || currentActAlert.isFinishing()) {
            return
        }
        // The timer is reset for every started mode, even when screen control is not started.
        ScreenTurnOffTimer.getInstance().resetTimer()
        if (isActive() && isActiveFor(mode)) {
            AlarmHelper.getInstance().startScreenControl(currentActAlert, mode)
        }
    }

    /**
     * Checks whether currently the feature is enabled (but maybe not active for the guidance
     * mode, check that using [isActiveFor]).
     * @return whether the feature is enabled
     */
    fun isActive(): Boolean {
        // Besides the user switch, the preference state must report unlocked.
        return screenOnOffEnabled && prefState.isUnlocked()
    }

    /**
     * Checks whether the feature is enabled for the given guidance mode. To take this for
     * granted, check [isActive] first.
     * @return whether the feature is enabled for the given guidance mode
     */
    fun isActiveFor(mode: NavigationMode): Boolean {
        // Only three modes can be enabled; every other mode yields false.
        return when(mode) {
            NavigationMode.GUIDANCE_WPT -> guidingOnPoint
            NavigationMode.GUIDANCE_TRACK -> guidingOnTrack
            NavigationMode.NAVIGATION -> navigationEnabled
            else -> false
        }
    }

    override fun defaultSummary(): AnnotatedText {
        // Shown as enabled only when isActive holds and at least one of a wave mode or a
        // navigation mode flag is set.
        val isActive = isActive() && (getWaveMode() != 0
                || isActiveFor(NavigationMode.GUIDANCE_WPT) || isActiveFor(NavigationMode.GUIDANCE_TRACK)
                || isActiveFor(NavigationMode.NAVIGATION))
        return AnnotatedText(if (isActive) R.string.enabled else R.string.disabled)
    }

    override fun onShow() {
        // stop currently running monitor
        synchronized(ProximityMonitor.lock) {
            val monitor = ProximityMonitor.instance
            if (monitor != null) {
                monitor.stop()
            }
            ProximityMonitor.instance = null
        }

        // start monitoring
        if (Prefs.screenOnOff.getWaveMode() != 0 && ProximityMonitor.instance == null) {
            synchronized(ProximityMonitor.lock) {
                if (ProximityMonitor.instance == null) {
                    ProximityMonitor.instance = ProximityMonitor()
                }
            }
        }

        // restart timer
        ScreenTurnOffTimer.getInstance().resetTimer()
    }
}
