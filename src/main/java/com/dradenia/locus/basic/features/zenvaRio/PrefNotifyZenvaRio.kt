/*
 * Connects the POI alert notification preference to its stored values and to its settings dialog.
 * On construction it attaches to PaidStorage.prim. onInit lets the base class load its own state,
 * then reads soundType and soundPause from their keys. onPrefsChanged writes the base settings
 * first and then writes the two ints back under the same keys. The nested fragment supplies the
 * dialog's title, icon and preview player.
 */
package com.dradenia.locus.basic.features.zenvaRio

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.dispatch3.PrefDialogFragment
import app.dispatch6.ActivityContext
import app.descriptor.NotifySettings
import app.events.SoundVibrateNotifyFragment as ASoundVibrateNotifyFragment
import app.feedback.NotificationHelper
import app.context.ResourceUtils
import app.locus.background.PaidStorage
import app.ui4.AnalyticsParams
import com.dradenia.locus.settings.values.soundVibrateNotify.APrefSoundVibrateNotify
import weltatra.android.locus.R

class PrefNotifyZenvaRio : APrefSoundVibrateNotify(
        "KEY_B_POI_ALERT_NOTIFY",
        true,
        R.string.point_alert_notify_type,
        R.string._empty) {

    @JvmField
    var soundType = 0
    /**
     * ZenvaRioActivity sets this to the entered pause multiplied by 1000. Both fields start at 0,
     * and 0 is also the default passed to getValue when they are read.
     */
    @JvmField
    var soundPause = 0

    init {
        // attach preferences
        attachPrefs(PaidStorage.prim)
    }

    override fun createFragment(ac: ActivityContext): PrefDialogFragment<*> {
        return SoundVibrateNotifyFragment()
    }

    override fun createItem(prefs: PaidStorage): NotifySettings {
        return NotifySettings(prefs, "POI_ALERT")
    }

    override fun onInit(prefs: PaidStorage, complete: Boolean) {
        super.onInit(prefs, complete)
        soundType = prefs.getValue(0, "KEY_I_POI_ALERT_SOUND_TYPE")
        soundPause = prefs.getValue(0, "KEY_I_POI_ALERT_SOUND_PAUSE")
    }

    override fun onPrefsChanged(prefs: PaidStorage) {
        saveSettings(prefs)
        prefs.putPref(soundType, "KEY_I_POI_ALERT_SOUND_TYPE")
        prefs.putPref(soundPause, "KEY_I_POI_ALERT_SOUND_PAUSE")
    }

    class SoundVibrateNotifyFragment : ASoundVibrateNotifyFragment<PrefNotifyZenvaRio>() {

        private val title: String = ResourceUtils.getString(R.string.point_alert_notify_type)

        private val iconRes = R.drawable.ic_edit

        /**
         * This preview is also what the ringtonePicker property returns.
         */
        private val preview = ZenvaRioPreview()

        override val titleText: CharSequence get() {
            return title
        }

        override val prefIconRes: Int get() {
            return iconRes
        }

        override val ringtonePicker: NotificationHelper get() {
            return preview
        }

        /**
         * Returns null on every call, so no extra view is supplied.
         */
        override fun createExtraView(inflater: LayoutInflater, parent: LinearLayout, prefs: PrefNotifyZenvaRio): View? {
            return null
        }

        override fun getState(): AnalyticsParams {
            return AnalyticsParams("POI Alert notification",
                "PrefNotifyZenvaRio.SoundVibrateNotifyFragment", null, null)
        }

        /**
         * Returns true for any prefs and ignores the stored state.
         */
        override fun isNotifyEnabled(prefs: PrefNotifyZenvaRio): Boolean {
            return true
        }
    }
}
