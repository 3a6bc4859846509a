/*
 * Defines the preference for the notification given when the position fix is lost, and it is off
 * by default. Besides the enabled flag and the NotifySettings that the base class handles, it
 * keeps a repeat interval in seconds. onInit reads that interval, the dialog's extra view shows
 * and edits it, and isNotifyEnabled copies the edited value back into the preference.
 * onPrefsChanged then writes the interval together with the base settings.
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
 * Preference to store settings for "GNSS fix lost" event preference
 */
class PrefNotifyGnssFixLost
    : APrefSoundVibrateNotify(
    ResourceUtils.getStringRes(R.string.KEY_B_GPS_NOTIFY_FIX_LOST_ENABLED),
    false,
    R.string.notify_gps_lost_fix,
    R.string.notify_gps_lost_fix_desc
) {

    // Repeat interval in seconds, which is 0 when nothing has been stored yet.
    var repeatSec = 0

    init {
        attachPrefs(PaidStorage.prim)
    }

    override fun createItem(prefs: PaidStorage) =
            NotifySettings(prefs, "GPS_FIX_LOST")

    // The base initialisation runs first, and only then is the stored repeat interval read.
    override fun onInit(prefs: PaidStorage, create: Boolean) {
        super.onInit(prefs, create)

        repeatSec = prefs.getValue(0, "KEY_I_GPS_SOUND_LOST_FIX_REPEAT_SEC")
    }

    // saveSettings writes the enabled flag and the NotifySettings first, and then the interval is
    // stored under its own literal key, the same key that onInit reads.
    override fun onPrefsChanged(prefs: PaidStorage) {
        saveSettings(prefs)

        prefs.putPref(repeatSec, "KEY_I_GPS_SOUND_LOST_FIX_REPEAT_SEC")
    }

    override fun createFragment(activity: ActivityContext) =
            GnssFixLostFragment()

    class GnssFixLostFragment: SoundVibrateNotifyFragment<PrefNotifyGnssFixLost>() {

        // Holds the views returned by bindRepeatNotify, so that isNotifyEnabled can read the
        // chosen interval back from those same views.
        private var uiViews: Array<View>? = null

        private val title: String =
                ResourceUtils.getStringRes(R.string.notify_gps_lost_fix)

        override val prefIconRes: Int = R.drawable.ic_notify_gps_fix_lost

        override val titleText: CharSequence?
            get() = title

        override val ringtonePicker: NotificationHelper =
                NotificationHelper()

        override fun getState(): AnalyticsParams
            = AnalyticsParams("Position lost notification",
                    "PrefNotifyGnssFixLost.SoundVibrateNotifyFragment", null, null)

        override fun createExtraView(
                inflater: LayoutInflater,
                parent: LinearLayout,
                notify: PrefNotifyGnssFixLost
        ): View? = inflater.inflate(R.layout.pref_notify_gps_fix_lost, parent, false).apply {
            this@GnssFixLostFragment.uiViews = SoundVibrateNotifyFragment.bindRepeatNotify(notify.repeatSec, this)
        }

        override fun isNotifyEnabled(notify: PrefNotifyGnssFixLost): Boolean {
            // The repeat interval is not validated, only copied into the preference, so this
            // dialog always accepts its input.
            notify.repeatSec = SoundVibrateNotifyFragment.readRepeatNotify(uiViews)
            return true
        }

    }
}
