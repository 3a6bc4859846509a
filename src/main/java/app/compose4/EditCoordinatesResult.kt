package app.compose4

/**
 * Output data of the coordinate editor.
 *
 * @param name Place name.
 * @param lon Longitude.
 * @param lat Latitude.
 * @param altMeters Altitude in meters, or null.
 */
data class EditCoordinatesResult(
    val name: String,
    val lon: Double,
    val lat: Double,
    val altMeters: Double?,
)
