/*
 * A boolean preference whose onShow makes sure an OrientationSensor instance exists and then
 * re-registers its sensors.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import app.compass.calibration.OrientationSensor

class PrefSensorsOrientCompatMode(
    key: String,
    titleId: Int,
    summaryId: Int,
    imageResId: Int,
    defValue: Boolean
) : PrefBoolean(
    key,
    titleId,
    summaryId,
    imageResId,
    defValue
) {

    override fun onShow() {
        // create instance if it does not exist yet
        if (OrientationSensor.instance == null) {
            synchronized(OrientationSensor.lock) {
                // Checked again under the lock, so two callers that both pass the first check
                // cannot both create an instance.
                if (OrientationSensor.instance == null) {
                    OrientationSensor.instance = OrientationSensor()
                }
            }
        }

        // re-register sensor
        val sensor = OrientationSensor.instance
        // Non-null here because the block above creates the instance when it is missing. Sensors
        // are re-registered whatever the stored value is.
        sensor!!.registerSensors()
    }
}
