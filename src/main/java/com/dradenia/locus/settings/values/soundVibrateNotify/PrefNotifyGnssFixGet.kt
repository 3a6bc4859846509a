/*
 * Defines the preference for the notification given when a satellite position fix is acquired. It
 * is off by default, and its enabled flag is stored under a key read from a string resource. The
 * base class loads and saves that flag together with the NotifySettings built by createItem, and
 * it opens the dialog that createFragment returns. This dialog adds no extra view and stores no
 * extra values.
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
 * Preference to store settings for "GNSS fix acquired" event preference
 */
class PrefNotifyGnssFixGet
    : APrefSoundVibrateNotify(
    ResourceUtils.getStringRes(R.string.KEY_B_GPS_NOTIFY_FIX_ACQUIRED_ENABLED),
    false,
    R.string.notify_gps_acquire_fix,
    R.string.notify_gps_acquire_fix_desc
) {

    // Attaches the primary PaidStorage as soon as the preference is constructed.
    init {
        attachPrefs(PaidStorage.prim)
    }

    // The tag keeps this event's sound and vibration settings apart from the other notifications
    // in this package, which all pass different tags.
    override fun createItem(prefs: PaidStorage) =
            NotifySettings(prefs, "GPS_FIX_ACQUIRE")

    override fun createFragment(activity: ActivityContext) =
            GnssFixGetFragment()

    // Dialog for this event, made only of the shared sound and vibration controls that use a plain
    // NotificationHelper picker.
    class GnssFixGetFragment : SoundVibrateNotifyFragment<PrefNotifyGnssFixGet>() {

        private val title: String = ResourceUtils.getStringRes(R.string.notify_gps_acquire_fix)

        override val prefIconRes: Int = R.drawable.ic_notify_gps_fix_acquired

        override val titleText: CharSequence?
            get() = title

        override val ringtonePicker: NotificationHelper =
                NotificationHelper()

        override fun getState(): AnalyticsParams
            = AnalyticsParams("Position acquired notification",
                    "PrefNotifyGnssFixGet.SoundVibrateNotifyFragment", null, null)

        override fun createExtraView(
                inflater: LayoutInflater,
                parent: LinearLayout,
                notify: PrefNotifyGnssFixGet
        ): View? {
            return null
        }

        // There are no extra fields to check, so the dialog's input is always accepted.
        override fun isNotifyEnabled(notify: PrefNotifyGnssFixGet): Boolean {
            return true
        }
    }


}
