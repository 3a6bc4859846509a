/*
 * Defines the preference and its dialog for notifications when a GPS fix is acquired. The
 * preference binds to the shared SettingsEx in init. Its sound and vibration options come from a
 * NotifySettings built for "GPS_FIX_ACQUIRE". The nested dialog adds no custom content and accepts
 * every save, so only the base dialog's behaviour applies.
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
 * Dialog preference for *GPS found fix* settings.
 */
class PrefNotifyGpsFixGet : SoundVibrateNotifyPref(
        titleRes = com.dradenia.locus.core.R.string.notify_gps_acquire_fix,
        summaryRes = com.dradenia.locus.core.R.string.notify_gps_acquire_fix_desc,
        key = "KEY_B_GPS_NOTIFY_FIX_ACQUIRED_ENABLED",
        false) {

    init {
        // Binding happens in init, so every instance is tied to the shared SettingsEx from
        // construction.
        bindSettings(SettingsEx.get())
    }

    override fun createSettings(settingsEx: SettingsEx): NotifySettings {
        return NotifySettings(settingsEx, "GPS_FIX_ACQUIRE")
    }

    override fun createDialog(): ASoundVibrateNotifyDialog<*> {
        return SoundVibrateNotifyDialog()
    }

    /**
     * Dialog with available sound and vibration settings.
     */
    class SoundVibrateNotifyDialog : ASoundVibrateNotifyDialog<SoundVibrateNotifyPref>() {

        override val iconRes: Int
            get() = com.dradenia.locus.core.R.drawable.ic_notify_gps_fix_acquired

        override val title: String = ResourceUtils.getStringRes(com.dradenia.locus.core.R.string.notify_gps_acquire_fix)

        override val settings = DialogOptions.Options()

        override fun createView(inflater: LayoutInflater, llContent: LinearLayout,
                pref: SoundVibrateNotifyPref): View? {
            // The cast assumes the dialog is only opened for a PrefNotifyGpsFixGet; any other pref
            // throws ClassCastException.
            return createContent(inflater, llContent, pref as PrefNotifyGpsFixGet)
        }

        /**
         * Method used to create custom content for this dialog.
         */
        protected fun createContent(inflater: LayoutInflater, llContent: LinearLayout,
                pref: PrefNotifyGpsFixGet): View? = null

        override fun validate(pref: SoundVibrateNotifyPref): Boolean {
            // The same cast rule applies here, and validatePref returns true, so validation never
            // fails for this dialog.
            return validatePref(pref as PrefNotifyGpsFixGet)
        }

        /**
         * Save values of the dialog into given [pref] object.
         */
        protected fun validatePref(pref: PrefNotifyGpsFixGet): Boolean = true
    }
}
