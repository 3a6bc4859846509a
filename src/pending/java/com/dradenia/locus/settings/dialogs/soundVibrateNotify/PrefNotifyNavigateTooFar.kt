/*
 * Configures the notification for being too far from the navigated route. It is enabled by default
 * and keeps its sound and vibration item under the "NAVIGATION_TOO_FAR" id, with a repeat interval
 * and a distance beside the common flag. loadValue reads the interval (default 0) and the distance
 * (default 200.0f) after the base load. saveValue writes the flag and item through saveSettings,
 * then the two values. NavigateTooFarFragment reuses the track too-far layout. applyView updates
 * both values only when the distance passes isPositiveOrZero.
 */
package com.dradenia.locus.settings.dialogs.soundVibrateNotify

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import app.events.SoundVibrateNotifyFragment
import app.ui4.AnalyticsParams as InfoViewItem
import weltatra.android.locus.R
import app.descriptor.NotifySettings as SoundVibrateNotifyItem
import app.feedback.NotificationHelper as SoundVibrateNotifyStateItem
import numbers.isPositiveOrZero
import app.locus.background.PaidStorage as PreferenceSection
import utils.InputUtils
import app.context.ResourceUtils

/**
 * Settings item for notification about being too far from the navigated route.
 */
class PrefNotifyNavigateTooFar : APrefSoundVibrateNotify(
    key = "KEY_B_NAVIGATION_NOTIFY_TOO_FAR_ENABLED",
    defaultEnabled = true,
    titleRes = R.string.notify_out_of_track,
    summaryRes = R.string.notify_out_of_track_desc) {

    init {
        setSection(PreferenceSection.prim)
    }

    /**
     * Time in seconds which define how often we repeat 'too far' notification.
     */
    private var repeatSec: Int = 0

    /**
     * Distance indicating lost track notification.
     */
    private var distance: Float = 0f

    override fun createFragment(): SoundVibrateNotifyFragment<*> {
        return NavigateTooFarFragment()
    }

    override fun createItem(settingsEx: PreferenceSection): SoundVibrateNotifyItem {
        return SoundVibrateNotifyItem(settingsEx, "NAVIGATION_TOO_FAR")
    }

    /**
     * With nothing stored, repeatSec starts at 0 and distance at 200.0f. The distance key is
     * "KEY_F_NAVIGATION_NOTIFY_DISTANCE", which saveValue must match exactly.
     */
    override fun loadValue(settingsEx: PreferenceSection, defValue: Boolean) {
        super.loadValue(settingsEx, defValue)

        // repeat settings
        repeatSec = settingsEx.getValue(0,
            "KEY_I_NAVIGATION_NOTIFY_TOO_FAR_REPEAT_SEC")

        // distance
        distance = settingsEx.getValue(200.0f,
            "KEY_F_NAVIGATION_NOTIFY_DISTANCE")
    }

    /**
     * Flag and item first via saveSettings, then interval and distance under the same literal keys
     * loadValue reads.
     */
    override fun saveValue(settingsEx: PreferenceSection) {
        // save base settings
        saveSettings(settingsEx)

        // save repeat timing
        settingsEx.putPref(repeatSec, "KEY_I_NAVIGATION_NOTIFY_TOO_FAR_REPEAT_SEC")

        // save distance
        settingsEx.putPref(distance, "KEY_F_NAVIGATION_NOTIFY_DISTANCE")
    }

    class NavigateTooFarFragment : SoundVibrateNotifyFragment<PrefNotifyNavigateTooFar>() {

        /**
         * View with options for repeat.
         */
        private var repeatViews: Array<View>? = null

        /**
         * Input for notification distance.
         */
        private lateinit var tipDist: InputTextLayout

        override val title: CharSequence = ResourceUtils.getStringRes(R.string.notify_out_of_track)

        override val iconRes: Int = R.drawable.ic_notify_sounds_nav

        override val stateItem: SoundVibrateNotifyStateItem = NavigateTooFarSettingsItem()

        override fun getState(): InfoViewItem {
            return InfoViewItem("Out of route notification",
                    "PrefNotifyNavigateTooFar.SoundVibrateNotifyFragment", null)
        }

        /**
         * Inflates the same layout as the guided-track version, filled from this entry's repeatSec
         * and distance. tipDist is lateinit, so applyView needs this method to run first.
         */
        override fun createView(inflater: LayoutInflater, llContent: LinearLayout, pref: PrefNotifyNavigateTooFar): View? {
            // inflate view
            val viewRet = inflater.inflate(R.layout.pref_notify_guiding_track_too_far, llContent, false)

            // set repeat timing
            repeatViews = pref.repeatSec.toRepeatViews(viewRet)

            // set distance
            tipDist = toInputView(viewRet, pref.distance)

            return viewRet
        }

        /**
         * Returns false, leaving both fields as they were, when the parsed distance fails
         * isPositiveOrZero; both assignments follow the check. Example: input "120" parses to
         * 120.0 and, if it passes, is stored as 120f with the repeat choice.
         */
        override fun applyView(pref: PrefNotifyNavigateTooFar): Boolean {
            // parse distance
            val distance = InputUtils.getDouble(tipDist.editText, InputUtils.getDefaultFormat(), { it }).toFloat()
            if (!distance.isPositiveOrZero()) {
                return false
            }

            // apply values
            pref.repeatSec = repeatViews.toRepeatSec()
            pref.distance = distance
            return true
        }
    }
}
