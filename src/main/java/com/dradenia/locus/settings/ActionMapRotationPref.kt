/*
 * Boolean setting that, when shown, pushes its stored value into the map camera's rotation mode:
 * true selects automatic rotation and false disables it.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import app.locus.util2.LocusUtils
import app.map.camera.RotationMode

class ActionMapRotationPref(
    key: String,
    titleResId: Int,
    summaryResId: Int,
    iconResId: Int,
    defaultValue: Boolean
) : PrefBoolean(key, titleResId, summaryResId, iconResId, defaultValue) {

    override fun onShow() {
        // Reading getMapState before the map state exists is avoided; the setting then changes
        // nothing until it is shown again.
        if (!LocusUtils.isMapStateInitialized()) {
            return
        }
        val valBoolean = currentValue as Boolean
        if (valBoolean) {
            LocusUtils.getMapState().cameraState.setRotateMode(RotationMode.AUTO)
        } else {
            LocusUtils.getMapState().cameraState.setRotateMode(RotationMode.DISABLED)
        }
    }
}
