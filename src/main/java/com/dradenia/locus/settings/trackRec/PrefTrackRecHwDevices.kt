package com.dradenia.locus.settings.trackRec

import app.dialog.BaseDrawerActivity
import app.geocaching.DispatchLambda
import app.settings.AppSettings
import app.track5.TrackRecordProfile
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import weltatra.android.locus.R

/**
 * Row of a track-recording profile that picks the hardware devices (sensors) started together
 * with the recording of this profile.
 */
class PrefTrackRecHwDevices(
    val profile: TrackRecordProfile
) : PrefOnClick(
    R.string.hardware_devices,
    R.string._empty
) {

    /**
     * Premium feature: when unlocked, opens the dialog with the linked sensors, where the checked
     * ones are stored per profile on dismiss (or, with no sensor, the offer to open the sensors
     * manager).
     */
    override fun onClick(ctx: BaseDrawerActivity) {
        AppSettings.runAction("track_record_hw_devices", ctx,
                DispatchLambda(9, ctx, profile, { }))
    }
}
