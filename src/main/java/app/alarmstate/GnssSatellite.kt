package app.alarmstate

import app.locus.background.PaidStorage

/**
 * Kotlin representation of a single GNSS satellite object.
 */
class GnssSatellite(val prn: Int, val type: GnssConstellation) : Comparable<GnssSatellite> {

    var azimuth = 0f
    var elevation = 0f
    var isUsedInFix: Boolean = false

    val signals = ArrayList<Signal>()
    /**
     * 0 when no signal has been added.
     */
    val maxSnr: Float get() = signals.maxOfOrNull { it.snr } ?: 0f

    /**
     * Add signal and store its SNR as the new maximum, if it exceeds the current one.
     */
    fun addSignal(signal: Signal) {
        signals.add(signal)
        val oldMax = SatelliteColors.maxSnr
        val n = signal.snr
        // Values of 100 or more never become the shared maximum. The new maximum is stored under
        // the key SatelliteColors reads back at start.
        if (n > oldMax && n < 100f) {
            PaidStorage.sec.putPref(n, "KEY_F_SATELLITE_MAX_SNR")
            SatelliteColors.maxSnr = n
        }
    }

    /**
     * Orders satellites by prn alone.
     */
    override fun compareTo(other: GnssSatellite): Int = prn.compareTo(other.prn)

    override fun toString(): String = "GnssSatellite [prn: $prn, type: $type, azimuth: $azimuth, " +
            "elevation: $elevation, isUsedInFix: $isUsedInFix, snr: $maxSnr, " +
            "snrAsQuality: ${maxSnr/SatelliteColors.maxSnr}, signals: ${signals.size}]"
}
