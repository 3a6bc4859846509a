package com.dradenia.android.sensors.utils

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import app.context.ResourceUtils
import app.descriptor.NotifySettings
import app.dispatch3.PrefDialogFragment
import app.dialog.BaseDrawerActivity
import app.feedback.NotificationHelper
import app.locus.background.PaidStorage
import app.ui4.AnalyticsParams

import com.dradenia.locus.settings.values.soundVibrateNotify.APrefSoundVibrateNotify

import weltatra.android.locus.R

/**
 * Preference with settings for notification when external sensor
 * disconnect.
 */
class PrefNotifySensorDisconnect(
  sensorCode: Long
) : APrefSoundVibrateNotify (
        "KEY_B_SEN_NOTIFY_DISCONNECT_ENABLED_$sensorCode",
        false,
        R.string.sen_notify_disconnect,
        R.string.sen_notify_disconnect_desc) {

    /**
     * Internal prefix for storing all settings for current sensor.
     */
    val keyPrefix = "SEN_DISCONNECT_$sensorCode"

    /**
     * This init runs after keyPrefix is set, because Kotlin initialises in declaration order. For
     * sensorCode 5, keyPrefix is "SEN_DISCONNECT_5" and the enabled key ends in "_5".
     */
    init {
        attachPrefs(PaidStorage.prim)
    }

    /**
     * Returns a new fragment on every call and never null, despite the nullable return type.
     */
    override fun createFragment(context: BaseDrawerActivity): PrefDialogFragment<*>? {
        return SoundVibrateNotifyFragment()
    }

    /**
     * Build particular preferences for notification.
     *
     * @param prim primary storage
     * @return preferences instance
     */
    override fun createItem(prim: PaidStorage): NotifySettings {
        // Each sensorCode gets its own keyPrefix, so each sensor keeps separate notification
        // settings.
        return NotifySettings(prim, keyPrefix)
    }

    /**
     * Notification fragment that allows additional UI elements.
     */
    class SoundVibrateNotifyFragment : app.events.SoundVibrateNotifyFragment<PrefNotifySensorDisconnect>() {
        /**
         * Title of current notification item.
         */
        override val titleText: CharSequence = ResourceUtils.getStringRes(R.string.sen_notify_disconnect)

        /** Icon associated with this item */
        override val prefIconRes: Int = R.drawable.ic_bluetooth_manager

        /**
         * Object used for ringtone selection.
         */
        override val ringtonePicker = NotificationHelper()

        /**
         * No extra GUI content is needed for this notification.
         */
        override fun createExtraView(
            inflater: LayoutInflater,
            layout: LinearLayout,
            notify: PrefNotifySensorDisconnect
        ): View? {
            return null
        }

        /**
         * Notification for a sensor disconnect is always enabled.
         *
         * @return `TRUE` if current option should be enabled
         */
        override fun isNotifyEnabled(notify: PrefNotifySensorDisconnect): Boolean {
            return true
        }

        /**
         * The getter runs on every read, so each access builds a new AnalyticsParams.
         */
        override fun getState(): AnalyticsParams =
            AnalyticsParams(
                "Sensor disconnect notify",
                "PrefNotifySensorDisconnect.SoundVibrateNotifyFragment",
                null,
                null,
            )
    }

    /**
     * These entries are key suffixes starting with an underscore, not complete keys.
     */
    companion object {

        /**
         * All settings keys related to this type of preference.
         */
        val SETTINGS_KEYS: Array<String> = arrayOf(
                "_NOTIFY_SOUND_SOURCE",
                "_NOTIFY_SOUND_BEEP_COUNT",
                "_NOTIFY_SOUND_SOURCE_URI",
                "_NOTIFY_VIBRATE_SOURCE",
                "_NOTIFY_VIBRATE_PATTERN")
        }
    }
