package chartsettings

import app.sensor4.SensorType

/**
 * The chart types the track screen's summary sections name, as the track chart's value types.
 */
object ChartTypes {

    /** Elevation profile: the altitude values of the track. */
    @JvmField
    val ELEVATION: SensorType = SensorType.ALTITUDE
}
