package app.location

import app.getlocation.LocationSourceOptions
import app.getlocation.ResultSource

/**
 * The location sources as the point screens name them; the sources themselves stand in
 * [LocationSourceOptions].
 */
object LocationSource {
    /** The source of a location that names none: the device's own location. */
    @JvmStatic
    val defaultSource: ResultSource
        get() = LocationSourceOptions.DEFAULT
}
