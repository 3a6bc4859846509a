package app.track

/**
 * Severity of a route warning, from the least to the most serious. Stored and parsed by name.
 * [color] (ARGB) draws a warning's track section on the map (TrackItemsLayer): the app palette's
 * yellow_dark, orange_medium and red_medium, from the least to the most serious.
 */
enum class WarningSeverity(@JvmField val color: Int) {
    LOW(0xFFF57F17.toInt()),
    MEDIUM(0xFFFB8C00.toInt()),
    HIGH(0xFFE53935.toInt())
}
