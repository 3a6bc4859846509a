package app.sources

import app.listing.ListItemParams
import app.sensor.SensorManager2

/**
 * The location sources that the satellites screen offers besides the device's own GNSS: the
 * visible sensors, one list item each (id = the sensor's id, the value GnssSourceManager keeps as
 * the active GNSS).
 */
object GnssSourceList {

    @JvmStatic
    fun getSources(): Array<ListItemParams> = SensorManager2.toSensorItems()
}
