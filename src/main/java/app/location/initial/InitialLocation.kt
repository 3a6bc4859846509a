package app.location.initial

/**
 * Initial map location resolved from the best available source.
 */
data class InitialLocation(
    /** Two-letter country code, or empty string when unknown. */
    val countryCode: String,
    /** Longitude in degrees. */
    val lon: Double,
    /** Latitude in degrees. */
    val lat: Double,
    /** Origin of this location. */
    val source: LocationSource
)
