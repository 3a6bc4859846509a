/*
 * Immutable record of one logged location fix: time, longitude and latitude are always present,
 * while the source and every altitude, motion, accuracy and GNSS reading are nullable.
 */
package app.location.log

/**
 * Entity representing a single logged location point.
 */
data class LocationEntity(

    /**
     * ID of location source.
     */
    val source: String?,

    /**
     * The timestamp of when this location was retrieved.
     */
    val time: Long,

    val longitude: Double,

    val latitude: Double,

    val altitude: Double?,

    val speed: Float?,

    val bearing: Float?,

    val accuracyHor: Float?,

    val accuracyVer: Float?,

    val gnssQuality: Short?,

    val gnssHdop: Float?,

    val gnssVdop: Float?,

    val gnssPdop: Float?,

    val gnssSatsUsed: Short?,

    val gnssSatsVisible: Short?
) {

    /**
     * Replaces the generated toString so the text is labelled LoggerLocationEntity and starts with
     * a fixed id=0, since the class has no id property; fields follow in declaration order, and
     * nulls print as null.
     */
    override fun toString(): String = buildString {
        append("LoggerLocationEntity(id=0")
        append(", source=")
        append(source)
        append(", time=")
        append(time)
        append(", longitude=")
        append(longitude)
        append(", latitude=")
        append(latitude)
        append(", altitude=")
        append(altitude)
        append(", speed=")
        append(speed)
        append(", bearing=")
        append(bearing)
        append(", accuracyHor=")
        append(accuracyHor)
        append(", accuracyVer=")
        append(accuracyVer)
        append(", gnssQuality=")
        append(gnssQuality)
        append(", gnssHdop=")
        append(gnssHdop)
        append(", gnssVdop=")
        append(gnssVdop)
        append(", gnssPdop=")
        append(gnssPdop)
        append(", gnssSatsUsed=")
        append(gnssSatsUsed)
        append(", gnssSatsVisible=")
        append(gnssSatsVisible)
        append(")")
    }
}
