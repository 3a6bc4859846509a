/*
 * Configures the notification for switching to the next track point while guiding. It is off by
 * default, and its sound and vibration item uses the "GUIDING_TRACK_ON_SWITCH" id. It has no
 * fields beyond the base flag and item, so loading, saving and the summary are inherited
 * unchanged. TrackSwitchFragment gives a title, a track icon and a TrackSwitchSettingsItem as its
 * state item, and adds no views.
 */
package com.dradenia.locus.settings.dialogs.soundVibrateNotify

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.events.SoundVibrateNotifyFragment
import app.ui4.AnalyticsParams as InfoViewItem
import weltatra.android.locus.R
import app.descriptor.NotifySettings as SoundVibrateNotifyItem
import app.feedback.NotificationHelper as SoundVibrateNotifyStateItem
import app.locus.background.PaidStorage as PreferenceSection
import app.context.ResourceUtils

/**
 * Settings item for notification about track switching while guiding.
 */
class PrefNotifyGuidanceTrackSwitch : APrefSoundVibrateNotify(
    key = "KEY_B_GUIDING_TRACK_NOTIFY_ON_SWITCH_ENABLED",
    defaultEnabled = false,
    titleRes = R.string.notify_next_turn,
    summaryRes = R.string.pref_guidance_notify_next_trackpoint) {

    init {
        setSection(PreferenceSection.prim)
    }

    /**
     * A new fragment per call, handed out by the base class's createDialog.
     */
    override fun createFragment(): SoundVibrateNotifyFragment<*> {
        return TrackSwitchFragment()
    }

    override fun createItem(settingsEx: PreferenceSection): SoundVibrateNotifyItem {
        return SoundVibrateNotifyItem(settingsEx, "GUIDING_TRACK_ON_SWITCH")
    }

    class TrackSwitchFragment : SoundVibrateNotifyFragment<PrefNotifyGuidanceTrackSwitch>() {
        override val title: CharSequence = ResourceUtils.getStringRes(R.string.notify_next_turn)

        override val iconRes: Int = R.drawable.ic_notify_sounds_track

        override val stateItem: SoundVibrateNotifyStateItem = TrackSwitchSettingsItem()

        override fun getState(): InfoViewItem {
            return InfoViewItem("Next navigation turn notification",
                    "PrefNotifyGuidanceTrackSwitch.SoundVibrateNotifyFragment", null)
        }

        /**
         * Nothing extra to show or read back, so applyView always returns true.
         */
        override fun createView(inflater: LayoutInflater, llContent: LinearLayout, pref: PrefNotifyGuidanceTrackSwitch): View? {
            return null
        }

        override fun applyView(pref: PrefNotifyGuidanceTrackSwitch): Boolean {
            return true
        }

    }
}
