/*
 * Defines the live tracking chat notification preference, built on the shared sound/vibrate/notify
 * base with key "KEY_B_LT_CHAT_NOTIFY", default true, and title and description strings. Values go
 * through `PaidStorage.sec`, and `createItem` wraps the storage in `NotifySettings` under
 * "LT_CHAT". `createFragment` returns `ChatNotifyFragment`, which supplies the title, the chat
 * icon and `NotificationHelper` as the ringtone picker, and adds no extra view.
 */
package com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import app.dispatch3.PrefDialogFragment

import app.descriptor.NotifySettings

import app.dialog.BaseDrawerActivity
import app.context.ResourceUtils

import app.feedback.NotificationHelper

import app.ui4.AnalyticsParams

import app.events.SoundVibrateNotifyFragment

import app.locus.background.PaidStorage

import com.dradenia.locus.settings.values.soundVibrateNotify.APrefSoundVibrateNotify

import weltatra.android.locus.R

class PrefNotifyLtChat : APrefSoundVibrateNotify(
    "KEY_B_LT_CHAT_NOTIFY",
    true,
    R.string.live_tracking_notify_chat_title,
    R.string.live_tracking_notify_chat_desc
) {

    init {
        // Values for this preference are read and written through PaidStorage.sec.
        attachPrefs(PaidStorage.sec)
    }

    override fun createItem(prefs: PaidStorage): NotifySettings = NotifySettings(prefs, "LT_CHAT")

    override fun createFragment(host: BaseDrawerActivity): PrefDialogFragment<*> = ChatNotifyFragment()

    /**
     * Request custom sound and vibrate fragment.
     */
    class ChatNotifyFragment : SoundVibrateNotifyFragment<PrefNotifyLtChat>() {

        // Resolved once, when the fragment is constructed.
        private val title: String =
            ResourceUtils.getStringRes(R.string.live_tracking_notify_chat_title)

        private val iconRes = R.drawable.ic_live_chat

        override val titleText: CharSequence get() = title

        override val prefIconRes get() = iconRes

        override fun createExtraView(
            inflater: LayoutInflater,
            layout: LinearLayout,
            notify: PrefNotifyLtChat): View? {
            return null
        }

        override fun isNotifyEnabled(notify: PrefNotifyLtChat): Boolean {
            // Reports enabled regardless of the preference's stored value.
            return true
        }

        // The getter reads `prefData` at call time, so its later declaration does not matter.
        override val ringtonePicker get() = prefData

        override fun getState() = AnalyticsParams(
            "Live Chat notification",
            "PrefNotifyLtChat.SoundVibrateNotifyFragment",
            null,
            null)

        private val prefData = NotificationHelper()
    }
}
