package media

/**
 * Capture metadata of a photo as stored in its EXIF block: when it was taken, where and at which
 * altitude. Unknown values are marked by the has* flags.
 */
class PhotoMetadata {

    /** Time the photo was taken [ms since 1970], 0 when unknown. */
    var time: Long = 0L

    /** Latitude [deg], NaN when unknown. */
    @JvmField
    var latitude: Double = Double.NaN

    /** Longitude [deg], NaN when unknown. */
    @JvmField
    var longitude: Double = Double.NaN

    /** Altitude [m]; meaningful only when [hasAltitude] is set. */
    var altitude: Double = 0.0

    var hasAltitude: Boolean = false

    val hasTime: Boolean
        get() = time > 0L

    /** Both coordinates are known. */
    val hasLocation: Boolean
        get() = !latitude.isNaN() && !longitude.isNaN()

    fun setLatitude(value: Double) {
        latitude = value
    }

    fun setLongitude(value: Double) {
        longitude = value
    }

    override fun toString(): String =
        "PhotoMetadata(time=$time, latitude=$latitude, longitude=$longitude, " +
            "altitude=${if (hasAltitude) altitude.toString() else "-"})"
}
