/*
 * Defines the parking-timeout notification preference: a switch under "KEY_B_PARKING_NOTIFY", on
 * by default, attached to PaidStorage.prim, with its sound, vibration and notification settings
 * kept under "PARKING". Its dialog fragment supplies the title, icon, ringtone picker and
 * analytics state for the shared sound/vibrate/notify settings screen.
 */
package com.dradenia.locus.basic.features.parking

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.context.ResourceUtils
import app.descriptor.NotifySettings
import app.events.SoundVibrateNotifyFragment
import app.feedback.NotificationHelper
import app.locus.background.PaidStorage
import app.dispatch3.PrefDialogFragment
import app.dialog.BaseDrawerActivity
import app.ui4.AnalyticsParams
import com.dradenia.locus.settings.values.soundVibrateNotify.APrefSoundVibrateNotify
import weltatra.android.locus.R

class PrefNotifyParking : APrefSoundVibrateNotify(
        "KEY_B_PARKING_NOTIFY", true, R.string.notify_parking_timeout, R.string._empty) {

    init {
        // Attached at construction, so the stored values are available as soon as the object
        // exists.
        attachPrefs(PaidStorage.prim)
    }

    override fun createItem(storage: PaidStorage): NotifySettings {
        return NotifySettings(storage, "PARKING")
    }

    override fun createFragment(activity: BaseDrawerActivity): PrefDialogFragment<*> {
        return ParkingNotifyFragment()
    }

    class ParkingNotifyFragment : SoundVibrateNotifyFragment<PrefNotifyParking>() {
        private val title: String = ResourceUtils.getStringRes(R.string.notify_parking_timeout)
        private val iconRes = R.drawable.ic_edit
        /**
         * Built once per fragment and returned as the ringtone picker.
         */
        private val action = ParkingFeature()

        override val ringtonePicker: NotificationHelper get() {
            return action
        }

        override val titleText: CharSequence get() {
            return title
        }

        override val prefIconRes: Int get() {
            return iconRes
        }

        override fun isNotifyEnabled(parkingNotify: PrefNotifyParking): Boolean {
            // The fragment treats notification as enabled no matter what the preference holds.
            return true
        }

        override fun createExtraView(inflater: LayoutInflater, container: LinearLayout,
                parkingNotify: PrefNotifyParking): View? {
            // No parking-specific controls are added below the shared ones.
            return null
        }

        override fun getState(): AnalyticsParams
            = AnalyticsParams("Parking notification", "PrefNotifyParking.SoundVibrateNotifyFragment", null, null)
    }
}
