/*
 * Defines the notification given for straying too far from a guided track, and it is off by
 * default. Beyond the base enabled flag and NotifySettings, it keeps a repeat interval in seconds
 * and a distance threshold. onInit reads both values and the dialog's extra view edits them.
 * isNotifyEnabled validates the distance before copying both values into the preference, and
 * onPrefsChanged persists them after the base settings.
 */
package com.dradenia.locus.settings.values.soundVibrateNotify

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.connectivity.StringUtils
import app.context.FormatUtils
import app.context.ResourceUtils
import app.descriptor.NotifySettings
import app.dispatch6.ActivityContext
import app.events.SoundVibrateNotifyFragment
import app.events.ValueConverter
import app.feedback.NotificationHelper
import app.locus.background.PaidStorage
import app.ui4.AnalyticsParams
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import weltatra.android.locus.R

/**
 * Preference to store settings respective to "Guidance on track - notify too far" option
 */
class PrefNotifyGuidanceTrackTooFar
    : APrefSoundVibrateNotify("KEY_B_GUIDING_TRACK_NOTIFY_TOO_FAR_ENABLED", false, R.string.notify_out_of_track, R.string.notify_out_of_track_desc) {

    // Repeat interval in seconds, which is 0 when nothing is stored.
    @JvmField
    var repeatSec = 0

    // Distance threshold, which onInit sets to 250 when nothing is stored.
    @JvmField
    var distance = 0f

    init {
        attachPrefs(PaidStorage.prim)
    }

    override fun createItem(prefs: PaidStorage) = NotifySettings(prefs, "GUIDING_TRACK_TOO_FAR")

    // The base initialisation runs first, so empty storage gives a repeatSec of 0 and a distance
    // of 250f.
    override fun onInit(prefs: PaidStorage, create: Boolean) {
        super.onInit(prefs, create)

        repeatSec = prefs.getValue(0, "KEY_I_GUIDING_TRACK_NOTIFY_TOO_FAR_REPEAT_SEC")
        distance = prefs.getValue(250F, "KEY_F_GUIDING_TRACK_NOTIFY_TOO_FAR_DISTANCE")
    }

    // Writes the base flag and the NotifySettings, then writes the two extra values under the same
    // literal keys that onInit reads them from.
    override fun onPrefsChanged(prefs: PaidStorage) {
        saveSettings(prefs)

        prefs.putPref(repeatSec, "KEY_I_GUIDING_TRACK_NOTIFY_TOO_FAR_REPEAT_SEC")
        prefs.putPref(distance, "KEY_F_GUIDING_TRACK_NOTIFY_TOO_FAR_DISTANCE")
    }

    override fun createFragment(activity: ActivityContext) = GuidanceTrackTooFarFragment()

    class GuidanceTrackTooFarFragment : SoundVibrateNotifyFragment<PrefNotifyGuidanceTrackTooFar>() {

        // Holds the views returned by bindRepeatNotify, which are passed back to readRepeatNotify
        // when the dialog is validated.
        private var uiViews: Array<View>? = null

        private lateinit var etDist: InputTextLayout

        private val title: String =
                ResourceUtils.getStringRes(R.string.notify_out_of_track)

        override val prefIconRes: Int =
                R.drawable.ic_notify_sounds_track

        override val titleText: CharSequence
            get() = title

        // Uses SilentNotifyOption as its picker, while the navigation too-far dialog uses
        // DefaultNotifyOption on the same layout.
        override val ringtonePicker: NotificationHelper =
            SilentNotifyOption()

        override fun getState(): AnalyticsParams
            = AnalyticsParams("Track too far notification",
                    "PrefNotifyGuidanceTrackTooFar.SoundVibrateNotifyFragment", null, null)

        override fun createExtraView(
                inflater: LayoutInflater,
                parent: LinearLayout,
                notify: PrefNotifyGuidanceTrackTooFar
        ): View? {
            // The repeat views and the distance field are both bound from the current preference
            // values, and the references to them are kept for isNotifyEnabled.
            return inflater.inflate(R.layout.pref_notify_guiding_track_too_far, parent, false).apply {
                uiViews = SoundVibrateNotifyFragment.bindRepeatNotify(notify.repeatSec, this)
                etDist = SoundVibrateNotifyFragment.setupDistanceInput(this, notify.distance)
            }
        }

        override fun isNotifyEnabled(notify: PrefNotifyGuidanceTrackTooFar): Boolean {
            // read and check entered distance
            val dist = FormatUtils.getValidatedDouble(etDist.editText, FormatUtils.lengthUnits, ValueConverter(1) as (Double) -> Boolean).toFloat()
            if (!StringUtils.isValidNumber(dist)) {
                return false
            }

            notify.repeatSec = SoundVibrateNotifyFragment.readRepeatNotify(uiViews)
            // This is reached only after validation has passed, so the interval and the distance
            // are stored as a pair.
            notify.distance = dist
            return true
        }

    }
}
