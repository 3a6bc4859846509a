package app.alarmstate

import android.graphics.Color
import app.locus.background.PaidStorage

internal object SatelliteColors {

    // used for colors
    @JvmField
    var maxSnr: Float = PaidStorage.sec.getPref(63f, "KEY_F_SATELLITE_MAX_SNR") as Float

    /**
     * Get color, depending on the signal SNR value
     */
    @JvmStatic
    fun getSnrColor(satellite: GnssSatellite): Int {
        // Quality is relative to the highest SNR seen. For example, 30 / 63 ≈ 0.48 gives red.
        val quality = satellite.maxSnr / maxSnr
        return when {
            quality < 0.5f -> Color.rgb(0xFF, 0x00, 0x00)  // red
            quality < 0.75f -> Color.rgb(0xFF, 0xFF, 0x00)  // yellow
            else -> Color.rgb(0x00, 0xFF, 0x00)  // green
        }
    }
}
