/*
 * Defines the off-route notification used during navigation, and it is on by default. It shares
 * its title string, description string and extra layout with the track too-far preference. It
 * stores a repeat interval and a distance threshold next to the base enabled flag and the
 * NotifySettings tagged NAVIGATION_TOO_FAR. The flow matches the track version: onInit loads the
 * values, the dialog edits them, isNotifyEnabled validates and copies them, and onPrefsChanged
 * persists them.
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
 * Preference to store settings respective to "Navigation - notify too far" option
 */
class PrefNotifyNavigateTooFar : APrefSoundVibrateNotify("KEY_B_NAVIGATION_NOTIFY_TOO_FAR_ENABLED", true, R.string.notify_out_of_track, R.string.notify_out_of_track_desc) {

    /**
     * Repeat interval in seconds, which is 0 when nothing is stored.
     */
    @JvmField
    var repeatSec = 0

    /**
     * Distance threshold, whose default here is 200, against 250 for the track variant.
     */
    @JvmField
    var distance = 0f

    init {
        attachPrefs(PaidStorage.prim)
    }

    override fun createItem(prefs: PaidStorage) = NotifySettings(prefs, "NAVIGATION_TOO_FAR")

    /**
     * The base initialisation runs first, so empty storage gives a repeatSec of 0 and a distance
     * of 200f.
     */
    override fun onInit(prefs: PaidStorage, create: Boolean) {
        super.onInit(prefs, create)

        repeatSec = prefs.getValue(0, "KEY_I_NAVIGATION_NOTIFY_TOO_FAR_REPEAT_SEC")
        distance = prefs.getValue(200F, "KEY_F_NAVIGATION_NOTIFY_DISTANCE")
    }

    /**
     * The base flag and the NotifySettings are written first, then the two extra values under the
     * keys that onInit reads.
     */
    override fun onPrefsChanged(prefs: PaidStorage) {
        saveSettings(prefs)

        prefs.putPref(repeatSec, "KEY_I_NAVIGATION_NOTIFY_TOO_FAR_REPEAT_SEC")
        prefs.putPref(distance, "KEY_F_NAVIGATION_NOTIFY_DISTANCE")
    }

    override fun createFragment(activity: ActivityContext) = NavigateTooFarFragment()

    class NavigateTooFarFragment : SoundVibrateNotifyFragment<PrefNotifyNavigateTooFar>() {

        private var uiViews: Array<View>? = null

        // Distance input that is set in createExtraView and read in isNotifyEnabled, so the view
        // has to exist before the dialog is validated.
        private lateinit var tipDist: InputTextLayout

        private val title: String =
                ResourceUtils.getStringRes(R.string.notify_out_of_track)

        override val prefIconRes: Int =
                R.drawable.ic_notify_sounds_nav

        override val titleText: CharSequence?
            get() = title

        override val ringtonePicker: NotificationHelper =
                DefaultNotifyOption()

        override fun getState(): AnalyticsParams
            = AnalyticsParams("Out of route notification",
                    "PrefNotifyNavigateTooFar.SoundVibrateNotifyFragment", null, null)

        override fun createExtraView(
                inflater: LayoutInflater,
                parent: LinearLayout,
                notify: PrefNotifyNavigateTooFar
        ): View? {
            // Reuses the track too-far layout and makes the same two bind calls, so both dialogs
            // show the same repeat and distance controls.
            return inflater.inflate(R.layout.pref_notify_guiding_track_too_far, parent, false).apply {
                uiViews = SoundVibrateNotifyFragment.bindRepeatNotify(notify.repeatSec, this)
                tipDist = SoundVibrateNotifyFragment.setupDistanceInput(this, notify.distance)
            }
        }

        override fun isNotifyEnabled(notify: PrefNotifyNavigateTooFar): Boolean {
            // read and check entered distance
            val dist = FormatUtils.getValidatedDouble(tipDist.editText, FormatUtils.lengthUnits, ValueConverter(2) as (Double) -> Boolean).toFloat()
            if (!StringUtils.isValidNumber(dist)) {
                return false
            }

            notify.repeatSec = SoundVibrateNotifyFragment.readRepeatNotify(uiViews)
            // Both fields change only after the distance has passed validation, so the stored
            // interval and distance always come from the same accepted input.
            notify.distance = dist
            return true
        }

    }
}
