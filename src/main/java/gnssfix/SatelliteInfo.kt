package gnssfix

/**
 * One satellite record of a receiver's GSV data: its [prn], [elevation] and [azimuth] in degrees
 * and its signal-to-noise ratio [snr] (dB-Hz). From its caller (app.ble.QStarzGnssParser): the
 * packet gives whole numbers, and the angles go on as the Float values of
 * app.alarmstate.GnssSatellite.
 */
data class SatelliteInfo(
    val prn: Int,
    val elevation: Float,
    val azimuth: Float,
    val snr: Int,
) {
    /** The record as the packet gives it: whole-degree angles. */
    constructor(prn: Int, elevation: Int, azimuth: Int, snr: Int) :
        this(prn, elevation.toFloat(), azimuth.toFloat(), snr)
}
