/*
 * A string setting whose onShow flips the zoomScaleMin enabled flag on the map state and then sets
 * it back, so the flag ends as it began.
 */
package com.dradenia.locus.settings

import rules.ValueRule as DeviceUtils
import app.locus.background.PaidStorage
import app.locus.util2.LocusUtils
import com.dradenia.android.library.androidCore.settings.values.PrefString

class PrefMapZoomScaleMinPercent(
    id: Int, titleId: Int, key: String, payload: String,
    annotations: HashMap<String, Any>?, storage: PaidStorage?, devices: DeviceUtils,
    flags: Int
) : PrefString(id, titleId, key, payload, annotations, storage, devices, flags) {

    override fun onShow() {
        // switch the state there and back so the new value gets applied
        val wasEnabled = LocusUtils.getMapState().zoomScaleMin.isEnabled
        LocusUtils.getMapState().zoomScaleMin.setEnabled(!wasEnabled)
        LocusUtils.getMapState().zoomScaleMin.setEnabled(wasEnabled)
    }
}
