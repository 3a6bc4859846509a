package altitude

import app.compass.calibration.SensorListener
import com.dradenia.android.library.androidCore.settings.values.PrefFloat
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.locus.settings.Prefs
import locus.api.objects.extra.Location
import kotlin.math.pow

/**
 * Altitude manager filter for incoming GPS locations. While the pressure sensor is enabled in the
 * altitude manager, it listens to the pressure sensor and replaces the altitude of GPS locations
 * by the barometric altitude, computed against the sea-level pressure of the chosen calibration
 * mode (0 automatic from GPS, 1 entered pressure, 2 pressure derived from a known altitude).
 */
class AltitudeFilter : SensorListener {

    /**
     * Last pressure measured by the sensor [hPa], NaN until the first reading.
     */
    @Volatile
    private var pressure = Float.NaN

    /**
     * Sea-level pressure found by automatic calibration from GPS altitudes [hPa], NaN until the
     * first GPS location with altitude arrives.
     */
    private var autoSeaPressure = Float.NaN

    /**
     * Pressure updates are needed only while the pressure sensor is enabled in the altitude
     * manager.
     */
    override fun wantsUpdates(): Boolean {
        return Prefs.getBooleanGeneral1().get()
    }

    override fun onPressure(pressure: Float) {
        this.pressure = pressure
    }

    /**
     * Forgets the automatic calibration, so the sea-level pressure is found again from the next
     * GPS altitudes (LocationTracker.reset calls this when the GPS fixes stop).
     */
    fun reset() {
        autoSeaPressure = Float.NaN
    }

    /**
     * Replace the altitude of a GPS location by the barometric altitude. The location is left as
     * it is while the sensor is disabled, no pressure is known yet or no calibration exists.
     */
    fun handleLocation2(location: Location) {
        if (!wantsUpdates()) {
            return
        }
        val current = pressure
        if (current.isNaN() || current <= 0.0f) {
            return
        }

        // sea-level pressure for the selected calibration mode
        val seaPressure = when ((Prefs.prefHolder25.value as PrefInteger).get()) {
            0 -> {
                // automatic: calibrate from the GPS altitude, smoothed over the incoming fixes
                val gpsAltitude = location.altitude
                if (gpsAltitude != null) {
                    val measured = seaLevelPressure(current, gpsAltitude.toFloat())
                    autoSeaPressure = if (autoSeaPressure.isNaN()) {
                        measured
                    } else {
                        autoSeaPressure * (1.0f - AUTO_WEIGHT) + measured * AUTO_WEIGHT
                    }
                }
                autoSeaPressure
            }
            1 -> (Prefs.settingsHolder6.value as PrefFloat).get()
            2 -> (Prefs.settingsHolder17.value as PrefFloat).get()
            else -> Float.NaN
        }
        if (seaPressure.isNaN() || seaPressure <= 0.0f) {
            return
        }

        // international barometric formula
        location.altitude = 44330.0 * (1.0 - (current.toDouble() / seaPressure).pow(1.0 / 5.255))
    }

    companion object {

        // weight of a new GPS fix in the automatic calibration
        private const val AUTO_WEIGHT = 0.05f

        /**
         * Sea-level pressure for a pressure [hPa] measured at a known altitude [m], the inverse
         * of the barometric formula (as the altitude manager computes it).
         */
        fun seaLevelPressure(pressure: Float, altitude: Float): Float {
            return (1.0 / (1.0f - altitude / 44330.0f).toDouble().pow(5.255) * pressure).toFloat()
        }
    }
}
