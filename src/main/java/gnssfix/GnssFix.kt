package gnssfix

/**
 * One state packet of a GNSS receiver, as app.ble.QStarzGnssParser reads it (fields in the order
 * it passes them): the [fixType], the fix [time] (ms), the position ([latitude], [longitude],
 * [altitude]; null without a fix), [speed] (km/h) and [bearing] (degrees), the NMEA [quality]
 * indicator, the satellites used and in view, the receiver's [batteryPercent], three further
 * values of the packet that nothing reads yet (bytes 44, 48 and 42: kept as they come), and the
 * satellites of the packet's optional GSV tail with the flag that the tail's last chunk sets.
 */
data class GnssFix(
    val fixType: FixType,
    val time: Long,
    val latitude: Double?,
    val longitude: Double?,
    val altitude: Float?,
    val speed: Float,
    val bearing: Float,
    val quality: Int,
    val satellitesUsed: Int,
    val satellitesInView: Int,
    val batteryPercent: Int,
    val valueAt44: Float,
    val valueAt48: Float,
    val valueAt42: Int,
    val satellites: List<SatelliteInfo>,
    val gsvComplete: Boolean,
)
