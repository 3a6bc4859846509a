package app.compass.calibration

import app.context.FormatUtils
import com.dradenia.locus.settings.Prefs

/**
 * Angles shown to the user. The app computes bearings and headings against true north (the sensor
 * azimuth already has the declination added, see OrientationSensor.updateAngles; bearings between
 * two locations are geographic). With the "true bearing" setting ([Prefs.bearingTrue]) off, the
 * user reads magnetic bearings, so the local declination is taken away again (the inverse of
 * GetLocationResultHandler, which adds it to an azimuth the user typed as magnetic).
 *
 * The callers (DateFormats.convert/convertAngle/convertAzimuth/normalizeAngle in the first
 * commit) pass `toUserNorth = false` for values that are no bearing (the declination itself, the
 * GPS shift) and `true` for bearings; all of them ask for the 0..360 range except
 * GetLocationResultHandler (DateFormats.normalize in the first commit), which shows the projected
 * azimuth against the user's north as typed.
 */
object BearingConversion {

    /**
     * @param angle angle in degrees, against true north when [toUserNorth] is set
     * @param toUserNorth express the angle against the north the user chose (magnetic when
     * [Prefs.bearingTrue] is off)
     * @param normalize bring the result into 0..360
     */
    @JvmStatic
    fun convertAngle(angle: Float, toUserNorth: Boolean, normalize: Boolean): Double {
        var value = angle
        if (toUserNorth && !(Prefs.bearingTrue.get() as Boolean)) {
            value -= DeviceUtils.getDeclination2()
        }
        if (normalize) {
            value = FormatUtils.normalizeAngle360(value)
        }
        return value.toDouble()
    }

    /** The same for an angle held as a Double (an azimuth the user typed). */
    @JvmStatic
    fun convertAngle(angle: Double, toUserNorth: Boolean, normalize: Boolean): Double =
        convertAngle(angle.toFloat(), toUserNorth, normalize)

}
