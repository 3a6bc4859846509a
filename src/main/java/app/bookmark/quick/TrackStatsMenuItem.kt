package app.bookmark.quick

import app.dashboard3.DashboardItems
import app.dashboard3.VariableDef

/**
 * Rows of the track statistics quick menu, by section and place in the section. [itemValue] is the
 * id of the dashboard variable the row shows (the same rows as TrackStatsDialog's list).
 */
enum class TrackStatsMenuItem(private val variable: VariableDef) {
    GENERAL_FIRST(DashboardItems.distance),
    GENERAL_SECOND(DashboardItems.trackTime),
    GENERAL_THIRD(DashboardItems.movingTrackTime),
    SPEED_FIRST(DashboardItems.averageSpeed),
    SPEED_SECOND(DashboardItems.averageMovingSpeed),
    ELEVATION_FIRST(DashboardItems.elevationDownhill),
    ELEVATION_SECOND(DashboardItems.elevationUphill),
    ELEVATION_THIRD(DashboardItems.distanceDownhill),
    ELEVATION_FOURTH(DashboardItems.distanceUphill),
    HEART_RATE_FIRST(DashboardItems.heartRateAverage),
    HEART_RATE_SECOND(DashboardItems.heartRateMax),
    CADENCE_FIRST(DashboardItems.cadenceAverage),
    CADENCE_SECOND(DashboardItems.cadenceMax),
    INTERESTING_FIRST(DashboardItems.minAltitude),
    INTERESTING_SECOND(DashboardItems.maxAltitude),
    INTERESTING_THIRD(DashboardItems.maxSpeed),
    INTERESTING_FOURTH(DashboardItems.energyBurned),
    INTERESTING_FIFTH(DashboardItems.paceAverage),
    INTERESTING_SIXTH(DashboardItems.steps),
    INTERESTING_OPTIONAL(DashboardItems.pointsCount);

    /** The dashboard variable id, as the list row's value. */
    val itemValue: Long
        get() = variable.id.toLong()
}
