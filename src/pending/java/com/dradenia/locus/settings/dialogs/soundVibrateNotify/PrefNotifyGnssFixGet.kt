/*
 * Configures the notification for a GNSS fix being acquired. It is off by default, placed in the
 * prim section, and its sound and vibration item uses the "GPS_FIX_ACQUIRE" id. It adds no fields
 * of its own, so loading, saving and the summary all come from APrefSoundVibrateNotify. Its
 * fragment supplies only a title, an icon, a plain state item and the getState description.
 * createView returns null and applyView always accepts.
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
 * Settings item for GNSS fixed notification.
 */
class PrefNotifyGnssFixGet : APrefSoundVibrateNotify(
    key = ResourceUtils.getStringRes(R.string.KEY_B_GPS_NOTIFY_FIX_ACQUIRED_ENABLED),
    defaultEnabled = false,
    titleRes = R.string.notify_gps_acquire_fix,
    summaryRes = R.string.notify_gps_acquire_fix_desc) {

    /**
     * Places the entry in the prim section as soon as it is constructed.
     */
    init {
        setSection(PreferenceSection.prim)
    }

    override fun createFragment(): SoundVibrateNotifyFragment<*> {
        return FixAcquiredFragment()
    }

    override fun createItem(settingsEx: PreferenceSection): SoundVibrateNotifyItem {
        // Each subclass passes its own id string here when building its item.
        return SoundVibrateNotifyItem(settingsEx, "GPS_FIX_ACQUIRE")
    }

    class FixAcquiredFragment : SoundVibrateNotifyFragment<PrefNotifyGnssFixGet>() {
        override val title: CharSequence = ResourceUtils.getStringRes(R.string.notify_gps_acquire_fix)

        override val iconRes: Int = R.drawable.ic_notify_gps_fix_acquired

        override val stateItem: SoundVibrateNotifyStateItem = SoundVibrateNotifyStateItem()

        override fun getState(): InfoViewItem {
            return InfoViewItem("Position acquired notification",
                    "PrefNotifyGnssFixGet.SoundVibrateNotifyFragment", null)
        }

        /**
         * No extra views for this notification, so applyView has nothing to validate and returns
         * true.
         */
        override fun createView(inflater: LayoutInflater, llContent: LinearLayout, pref: PrefNotifyGnssFixGet)  : View? {
            return null
        }

        override fun applyView(pref: PrefNotifyGnssFixGet): Boolean {
            return true
        }
    }
}
