/*
 * Defines the next-turn notification used for guidance along a track, and it is off by default. It
 * overrides neither onInit nor onPrefsChanged, so it persists only what the base class handles:
 * the enabled flag and the NotifySettings tagged GUIDING_TRACK_ON_SWITCH. Its dialog adds no extra
 * view, accepts every input and uses VibrateNotifyOption as its picker.
 */
package com.dradenia.locus.settings.values.soundVibrateNotify

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.context.ResourceUtils
import app.descriptor.NotifySettings
import app.dispatch6.ActivityContext
import app.events.SoundVibrateNotifyFragment
import app.feedback.NotificationHelper
import app.locus.background.PaidStorage
import app.ui4.AnalyticsParams
import weltatra.android.locus.R

/**
 * Preference to store settings respective to "Notify about next turn" option
 */
class PrefNotifyGuidanceTrackSwitch : APrefSoundVibrateNotify("KEY_B_GUIDING_TRACK_NOTIFY_ON_SWITCH_ENABLED", false, R.string.notify_next_turn, R.string.pref_guidance_notify_next_trackpoint) {

    init {
        attachPrefs(PaidStorage.prim)
    }

    override fun createItem(prefs: PaidStorage) = NotifySettings(prefs, "GUIDING_TRACK_ON_SWITCH")

    override fun createFragment(activity: ActivityContext) = GuidanceTrackSwitchFragment()

    class GuidanceTrackSwitchFragment : SoundVibrateNotifyFragment<PrefNotifyGuidanceTrackSwitch>() {

        private val title: String =
                ResourceUtils.getStringRes(R.string.notify_next_turn)

        override val prefIconRes: Int =
                R.drawable.ic_notify_sounds_track

        override val titleText: CharSequence
            get() = title

        // This picker differs from the plain NotificationHelper that the GNSS fix dialogs use.
        override val ringtonePicker: NotificationHelper =
            VibrateNotifyOption()

        override fun getState(): AnalyticsParams
            = AnalyticsParams("Next navigation turn notification",
                    "PrefNotifyGuidanceTrackSwitch.SoundVibrateNotifyFragment", null, null)

        // Returns no extra view, so the dialog shows only the shared sound and vibration controls.
        override fun createExtraView(
                inflater: LayoutInflater,
                parent: LinearLayout,
                notify: PrefNotifyGuidanceTrackSwitch
        ): View? {
            return null
        }

        // There are no extra fields, so nothing here can fail validation.
        override fun isNotifyEnabled(notify: PrefNotifyGuidanceTrackSwitch): Boolean {
            return true
        }
    }
}
