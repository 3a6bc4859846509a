/*
 * Boolean setting that, on onShow, copies its stored value into the map camera's scale-lock flag.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import app.locus.util2.LocusUtils

class ActionMapScaleLockPref(
    key: String,
    titleResId: Int,
    summaryResId: Int,
    iconResId: Int,
    defaultValue: Boolean
) : PrefBoolean(key, titleResId, summaryResId, iconResId, defaultValue) {

    override fun onShow() {
        // Skips the update until the map state is initialized.
        if (!LocusUtils.isMapStateInitialized()) {
            return
        }
        // The stored value is cast directly, so it must hold a Boolean here.
        val valBoolean = currentValue as Boolean
        LocusUtils.getMapState().cameraState.setScaleLockEnabled(valBoolean)
    }
}
