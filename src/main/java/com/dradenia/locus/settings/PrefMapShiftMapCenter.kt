/*
 * Boolean preference for shifting the map center. onShow resets the camera shift mode to BASIC and
 * repaints the map. It then warns the user when the option is on but map rotation is disabled.
 */
package com.dradenia.locus.settings

import app.context.ResourceUtils
import app.map.camera.RotationMode
import app.map.camera.ShiftMode
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import app.map.action.MapContent
import weltatra.android.locus.R
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.locus.util2.LocusUtils

class PrefMapShiftMapCenter(
    key: String,
    title: Int,
    summary: Int,
    order: Int,
    defValue: Boolean
) : PrefBoolean(key, title, summary, order, defValue) {

    override fun onShow() {
        // reset shift mode to Basic
        LocusUtils.getMapState()
            .cameraState
            .setShiftMode(ShiftMode.BASIC)

        // repaint map
        (MapContent.currentInstance ?: LocusUtils.getMapState())
            .repaintView()

        // show warning if user preference has enabled and map is not rotable
        if (getCurrentValue() as Boolean &&
            LocusUtils.getMapState().cameraState.rotateMode == RotationMode.DISABLED) {
            // Reached only when the new value is true and rotateMode is DISABLED. Turning the
            // option off never shows the warning toast.
            val text = ResourceUtils.getStringRes(R.string.option_has_effect_only_when_map_rotates)
            ToastBuilder(
                type = MessageType.WARNING,
                duration = ToastDuration.SHORT
            ).apply {
                this.text = text
            }.show(0L)
        }
    }
}
