/*
 * Holds the GPS auto-off settings in the prim preference section and edits them in a dialog. The
 * two flags are stored as booleans, while the three numbers are stored as strings and parsed back
 * on load. isAutoOffActive combines the flags with sleepLength and, when keepEnabled is false,
 * with CurrentActivityHolder.powerState. The fragment fills the layout's input fields from the
 * current values and shows a battery hint based on the system power state. It passes the input
 * views, switch panel, checkbox and preference to AutoOffSaveListener on the positive button, and
 * onSettingChanged asks GpsController to refresh.
 */
package com.dradenia.locus.settings.dialogs

import android.content.Context
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.compose.ui.platform.ComposeView

import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import com.dradenia.android.library.core.settings.values.PrefCustom

import app.locus.background.PaidStorage as PreferenceSection
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import fragments.PrefFragmentBase
import fragmentinfo.FragmentInfo
import prefgroups.PrefGroup
import androidx.fragment.app.FragmentActivity
import app.context.ResourceUtils
import app.context.AppContextHolder as CurrentActivityHolder
import utils.UiViewUtils
import animations.setVisibilityAnimated
import gps.GpsController
import parsing.ParseUtils as NumberParser
import app.locus.util2.LocusUtils as AppServices
import panels.SwitchPanel
import settingsui.AutoOffViews
import settingsui.AutoOffHintContent
import settingsui.AutoOffSaveListener
import android.support.v4.media.session.b_2

import weltatra.android.locus.R

/**
 * Class for storing setting, related to GPS auto off function.
 */
class PrefGpsAutoOff :
    PrefCustom(
        R.string.pref_gps_sleep_allow,
        R.string.pref_gps_sleep_allow_desc,
        "PREF_GPS_AUTO_OFF",
        PrefGroup.DEFAULT,
        null
    ) {

    /** [true] if sleep is allowed. */
    var sleepAllowed: Boolean = false
        private set
    /** Sleep length. */
    var sleepLength: Int = 60
        private set
    /** Minimal accuracy to find GPS. */
    var minAccuracy: Float = 100f
        private set
    /** Max time to search for GPS. */
    var maxSearchTime: Int = 60
        private set

    var keepEnabled: Boolean = true
        /**
         * keepEnabled starts true, and while it is true isAutoOffActive does not consult
         * powerState.
         */
        private set

    init {
        bindSection(PreferenceSection.prim)
    }

    override fun loadSettings(settingsEx: PreferenceSection) {
        sleepAllowed = settingsEx.getValue(sleepAllowed, "KEY_B_GPS_SLEEP_ALLOW_2")
        // Numbers are read as strings, with the field's current value, formatted, as the default,
        // then parsed. An absent key therefore keeps the field's initial value; for example, "60"
        // becomes 60.
        sleepLength = NumberParser.parseInt(0, settingsEx.getValue("${sleepLength}", "KEY_S_GPS_SLEEP_LENGTH"))
        // parseFloat receives the Float's string form, so the default reads as "100.0".
        minAccuracy = NumberParser.parseFloat(settingsEx.getValue("$minAccuracy", "KEY_S_GPS_SLEEP_MIN_ACCURACY"))
        maxSearchTime = NumberParser.parseInt(0, settingsEx.getValue("$maxSearchTime", "KEY_S_GPS_SLEEP_MAX_TIME_SEARCH"))
        keepEnabled = settingsEx.getValue(keepEnabled, "KEY_B_GPS_SLEEP_KEEP_ENABLED")
    }

    override fun saveSettings(settingsEx: PreferenceSection) {
        settingsEx.putPref(sleepAllowed, "KEY_B_GPS_SLEEP_ALLOW_2")
        // Written as strings so that they match the string reads in loadSettings.
        settingsEx.putPref("$sleepLength", "KEY_S_GPS_SLEEP_LENGTH")
        settingsEx.putPref("$minAccuracy", "KEY_S_GPS_SLEEP_MIN_ACCURACY")
        settingsEx.putPref("$maxSearchTime", "KEY_S_GPS_SLEEP_MAX_TIME_SEARCH")
        settingsEx.putPref(keepEnabled, "KEY_B_GPS_SLEEP_KEEP_ENABLED")
    }

    /**
     * Check if GPS auto off function is active. Function is active
     * only if paused length is bigger than 0 seconds.
     * @return [Boolean] `true` in case that GPS auto off is active, `false` otherwise.
     */
    fun isAutoOffActive(): Boolean {
        // A length of zero or less disables the function even when sleep is allowed.
        if (!sleepAllowed || sleepLength <= 0) {
            return false
        }
        // Example: with sleepAllowed true, sleepLength 60 and keepEnabled false, the result is the
        // negation of powerState.value, so it is true only while that value is false.
        return if (keepEnabled) {
            true
        } else {
            !CurrentActivityHolder.powerState.value
        }
    }

    override fun getSummary(): CharSequence {
        // The summary is empty when sleep is not allowed, and otherwise it is the enabled string,
        // whatever the numeric values.
        if (!sleepAllowed) {
            return ""
        }
        return ResourceUtils.getStringRes(R.string.enabled)
    }

    override fun onSettingChanged() {
        // Asks GpsController to refresh after every change to this preference.
        GpsController.refresh()
    }

    override fun toAppCompatDialogFragment(act: FragmentActivity): PrefFragmentBase<*> {
        return PrefFragment()
    }

    /**
     * Dialog fragment for editing GPS auto-off settings.
     */
    class PrefFragment : PrefFragmentBase<PrefGpsAutoOff>() {

        override fun createDialog(savedInstanceState: Bundle?, preference: PrefCustom): AppDialog {
            // prepare preference
            val clsPref: PrefGpsAutoOff = preference as PrefGpsAutoOff

            // create view
            val view = View.inflate(context(), R.layout.pref_gps_auto_off, null)
            val helper = SwitchPanel(view)

            // pause length
            val sleepLength = view.findViewById<InputTextLayout>(R.id.edit_text_pause_length)
            val minAccuracy = view.findViewById<InputTextLayout>(R.id.edit_text_min_accuracy)
            val maxSearchTime = view.findViewById<InputTextLayout>(R.id.edit_text_max_search_time)
            val keepEnabledChB = view.findViewById<CheckBox>(R.id.checkbox_keep_enabled)
            val keepEnabledHelp = view.findViewById<TextView>(R.id.text_view_keep_enabled_help)
            // init runs before attach, and both run before the state is set further down in this
            // method.
            helper.init()
            helper.attach(
                AutoOffViews(
                    sleepLength = sleepLength,
                    minAccuracy = minAccuracy,
                    maxSearchTime = maxSearchTime,
                    keepEnabled = keepEnabledChB,
                    keepEnabledHelp = keepEnabledHelp
                )
            )

            // hint compose view
            val hintComposeView = view.findViewById<ComposeView>(R.id.cv_hint_view_gps_auto_off)
            hintComposeView.setContent {
                // The hint content is given this fragment as its context.
                AutoOffHintContent(context = this@PrefFragment)
            }
            // The power manager is taken from the activity in CurrentActivityHolder, not from the
            // fragment's own context.
            val context = CurrentActivityHolder.currentActivity
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager

            // The hint is shown in power-save mode, or otherwise when the app is not exempt from
            // battery optimizations, and it is hidden only when neither holds.
            val isHintVisible = if (powerManager.isPowerSaveMode) {
                true
            } else {
                !powerManager.isIgnoringBatteryOptimizations(context.packageName)
            }
            hintComposeView.setVisibilityAnimated(isHintVisible, null)

            // Each field receives its stored value widened to Double plus a format: the integer
            // format for the length and search time, and the float format for accuracy.
            b_2.j0(
                sleepLength,
                clsPref.sleepLength.toDouble(),
                UiViewUtils.intFormat()
            )

            b_2.j0(
                minAccuracy,
                clsPref.minAccuracy.toDouble(),
                UiViewUtils.floatFormat()
            )

            b_2.j0(
                maxSearchTime,
                clsPref.maxSearchTime.toDouble(),
                UiViewUtils.intFormat()
            )

            // The checkbox starts from the stored keepEnabled flag.
            keepEnabledChB.isChecked = clsPref.keepEnabled

            // update state of auto off function
            helper.setState(!clsPref.sleepAllowed)
            // setState is called twice, first with the negated flag and then with the stored one,
            // and the second call decides the state left on the panel.
            helper.setState(clsPref.sleepAllowed)

            // prepare dialog
            val builder = DialogBuilder(contextProvider(), true)
                .apply {
                    setHeader(R.string.pref_gps_sleep_allow, R.drawable.ic_gps_auto_off)
                    AppServices.getDataStore().getDataSource().addManualToPanel(this, 71)
                    isCancelable = true
                    setView(view)
                    // The listener receives the same views, panel and checkbox filled above,
                    // together with the preference and this fragment.
                    setPositive(R.string.set, AutoOffSaveListener(
                        sleepLength = sleepLength,
                        minAccuracy = minAccuracy,
                        maxSearchTime = maxSearchTime,
                        setting = clsPref,
                        switchPanel = helper,
                        checkbox = keepEnabledChB,
                        fragment = this@PrefFragment
                    ))
                    prepare()
                }
            return builder.create()
        }

        override fun getFragmentInfo(): FragmentInfo {
            return FragmentInfo(
                12,
                "GPS auto-off",
                "PrefGpsAutoOff.PrefFragment",
                null
            )
        }
    }
}
