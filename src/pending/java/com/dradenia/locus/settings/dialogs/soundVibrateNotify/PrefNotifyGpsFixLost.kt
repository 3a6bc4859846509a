/*
 * Defines the preference and dialog for notifications when a GPS fix is lost. It adds a repeat
 * interval in seconds to the base sound and vibration options. The interval is loaded and saved
 * next to the base values under its own integer key, with 0 when unset. The dialog inflates an
 * extra layout and builds its input views from the current interval. On validation it reads the
 * interval back into the preference.
 */
package com.dradenia.locus.settings.dialogs.soundVibrateNotify

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import common.DialogOptions
import app.descriptor.NotifySettings
import app.context.ResourceUtils
import common.SettingsEx
import common.SoundVibrateNotifyPref

/**
 * Dialog preference for *GPS lost fix* settings.
 */
class PrefNotifyGpsFixLost : SoundVibrateNotifyPref(
        titleRes = com.dradenia.locus.core.R.string.notify_gps_lost_fix,
        summaryRes = com.dradenia.locus.core.R.string.notify_gps_lost_fix_desc,
        key = "KEY_B_GPS_NOTIFY_FIX_LOST_ENABLED",
        false) {

    /**
     * Value which represents repeat time (in seconds) of sound notification after fix lost.
     */
    var repeatSeconds = 0
        /**
         * Only this class and its nested dialog can change the interval.
         */
        private set

    init {
        bindSettings(SettingsEx.get())
    }

    override fun loadFrom(settingsEx: SettingsEx, init: Boolean) {
        // The base values load first, then the interval, which defaults to 0 when nothing is
        // stored.
        super.loadFrom(settingsEx, init)
        repeatSeconds = settingsEx["KEY_I_GPS_SOUND_LOST_FIX_REPEAT_SEC", 0]
    }

    override fun saveTo(settingsEx: SettingsEx) {
        super.saveTo(settingsEx)
        // Stored under the same key loadFrom reads, so a save followed by a load round-trips the
        // value.
        settingsEx["KEY_I_GPS_SOUND_LOST_FIX_REPEAT_SEC"] = repeatSeconds
    }

    override fun createSettings(settingsEx: SettingsEx): NotifySettings {
        return NotifySettings(settingsEx, "GPS_FIX_LOST")
    }

    override fun createDialog(): ASoundVibrateNotifyDialog<*> {
        return SoundVibrateNotifyDialog()
    }

    /**
     * Dialog with available sound and vibration settings.
     */
    class SoundVibrateNotifyDialog : ASoundVibrateNotifyDialog<SoundVibrateNotifyPref>() {

        /**
         * Additional views that are available on dialog.
         */
        private var contentViews: Array<View>? = null

        override val iconRes: Int
            get() = com.dradenia.locus.core.R.drawable.ic_notify_gps_fix_lost

        override val title: String = ResourceUtils.getStringRes(com.dradenia.locus.core.R.string.notify_gps_lost_fix)

        override val settings = DialogOptions.Options()

        override fun createView(inflater: LayoutInflater, llContent: LinearLayout,
                pref: SoundVibrateNotifyPref): View? {
            // The cast assumes the dialog is only opened for a PrefNotifyGpsFixLost; any other
            // pref throws ClassCastException.
            return createContent(inflater, llContent, pref as PrefNotifyGpsFixLost)
        }

        override fun validate(pref: SoundVibrateNotifyPref): Boolean {
            // Validation writes the dialog's interval into the preference and always reports
            // success.
            return savePref(pref as PrefNotifyGpsFixLost)
        }

        /**
         * Method used to create custom content for this dialog.
         */
        protected fun createContent(inflater: LayoutInflater, llContent: LinearLayout,
                pref: PrefNotifyGpsFixLost): View {
            val view = inflater.inflate(
                    com.dradenia.locus.core.R.layout.pref_notify_gps_fix_lost, llContent, false)
            // The input views are seeded with the preference's current interval, and the same
            // array is read back on save.
            contentViews = createViews(view, pref.repeatSeconds)
            return view
        }

        /**
         * Save values of the dialog into given [pref] object.
         */
        protected fun savePref(pref: PrefNotifyGpsFixLost): Boolean {
            // save interval between repeats
            pref.repeatSeconds = readRepeatSeconds(contentViews)

            // finished
            return true
        }
    }

    companion object
}
