/*
 * Configures the notification for being too far from a guided track. It is off by default and adds
 * a repeat interval and a distance to the common flag and sound/vibration item. loadValue reads
 * the interval (default 0) and the distance (default 250.0f) under literal keys after the base
 * load. saveValue stores the flag and item through saveSettings before those two values.
 * TrackTooFarFragment fills a layout with repeat options and a distance input. applyView updates
 * both fields only when the distance passes isPositiveOrZero.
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
 * Settings item for notification about too distant track (user lost track).
 */
class PrefNotifyGuidanceTrackTooFar : APrefSoundVibrateNotify(
    key = "KEY_B_GUIDING_TRACK_NOTIFY_TOO_FAR_ENABLED",
    defaultEnabled = false,
    titleRes = R.string.notify_out_of_track,
    summaryRes = R.string.notify_out_of_track_desc) {

    init {
        setSection(PreferenceSection.prim)
    }

    /**
     * Time in seconds which define how often we repeat lost track notification.
     */
    private var repeatSec: Int = 0

    /**
     * Distance indicating lost track notification.
     */
    private var distance: Float = 0f

    override fun createFragment(): SoundVibrateNotifyFragment<*> {
        return TrackTooFarFragment()
    }

    override fun createItem(settingsEx: PreferenceSection): SoundVibrateNotifyItem {
        return SoundVibrateNotifyItem(settingsEx, "GUIDING_TRACK_TOO_FAR")
    }

    /**
     * With nothing stored, the entry starts with repeatSec 0 and distance 250.0f.
     */
    override fun loadValue(settingsEx: PreferenceSection, defValue: Boolean) {
        super.loadValue(settingsEx, defValue)

        // repeat settings
        repeatSec = settingsEx.getValue(0,
            "KEY_I_GUIDING_TRACK_NOTIFY_TOO_FAR_REPEAT_SEC")

        // distance
        distance = settingsEx.getValue(250.0f,
            "KEY_F_GUIDING_TRACK_NOTIFY_TOO_FAR_DISTANCE")
    }

    /**
     * Flag and item go first through saveSettings, then the interval and distance under the exact
     * strings loadValue reads, so both values round-trip.
     */
    override fun saveValue(settingsEx: PreferenceSection) {
        // save base settings
        saveSettings(settingsEx)

        // save repeat timing
        settingsEx.putPref(repeatSec, "KEY_I_GUIDING_TRACK_NOTIFY_TOO_FAR_REPEAT_SEC")

        // save distance
        settingsEx.putPref(distance, "KEY_F_GUIDING_TRACK_NOTIFY_TOO_FAR_DISTANCE")
    }

    class TrackTooFarFragment : SoundVibrateNotifyFragment<PrefNotifyGuidanceTrackTooFar>() {

        /**
         * View with options for repeat.
         */
        private var repeatViews: Array<View>? = null

        /**
         * Input for notification distance.
         */
        private lateinit var etDist: InputTextLayout

        override val title: CharSequence = ResourceUtils.getStringRes(R.string.notify_out_of_track)

        override val iconRes: Int = R.drawable.ic_notify_sounds_track

        override val stateItem: SoundVibrateNotifyStateItem = TrackTooFarSettingsItem()

        override fun getState(): InfoViewItem {
            return InfoViewItem("Track too far notification",
                    "PrefNotifyGuidanceTrackTooFar.SoundVibrateNotifyFragment", null)
        }

        /**
         * Both the repeat views and the distance input are filled from the entry's current values.
         * etDist is lateinit, so applyView fails if this method has not run.
         */
        override fun createView(inflater: LayoutInflater, llContent: LinearLayout, pref: PrefNotifyGuidanceTrackTooFar): View? {
            // inflate view
            val viewRet = inflater.inflate(R.layout.pref_notify_guiding_track_too_far, llContent, false)

            // set repeat timing
            repeatViews = pref.repeatSec.toRepeatViews(viewRet)

            // set distance
            etDist = toInputView(viewRet, pref.distance)

            return viewRet
        }

        /**
         * The distance is checked before either assignment, so a value failing isPositiveOrZero
         * returns false and leaves both repeatSec and distance unchanged. Example: input "300"
         * parses to 300.0 and, if it passes, is stored as 300f along with the repeat choice.
         */
        override fun applyView(pref: PrefNotifyGuidanceTrackTooFar): Boolean {
            // parse distance
            val distance = InputUtils.getDouble(etDist.editText, InputUtils.getDefaultFormat(), { it }).toFloat()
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
