package app.chart.view

import app.sensor4.SensorType

/**
 * Groups of track activities by the charts that matter for them. The track chart screen shows
 * the charts of [chartTypes] for a track of the category, and the others only when the user asks
 * for all charts.
 */
enum class ActivityCategory(val chartTypes: List<SensorType>) {
    /** Ski touring and similar: climbing and descending on snow. */
    WINTER_TOURING(listOf(SensorType.ALTITUDE, SensorType.SPEED, SensorType.SLOPE, SensorType.HEART_RATE, SensorType.TEMPERATURE)),

    /** Downhill skiing and snowboarding. */
    WINTER_DOWNHILL(listOf(SensorType.ALTITUDE, SensorType.SPEED, SensorType.SLOPE, SensorType.TEMPERATURE)),

    /** Walking, hiking and running. */
    FOOT(listOf(SensorType.ALTITUDE, SensorType.PACE, SensorType.SLOPE, SensorType.HEART_RATE, SensorType.CADENCE)),

    /** Paddling, rowing and sailing. */
    WATER(listOf(SensorType.SPEED, SensorType.HEART_RATE, SensorType.CADENCE, SensorType.POWER)),

    /** Motorised travel. */
    MOTOR(listOf(SensorType.ALTITUDE, SensorType.SPEED)),

    /** Cycling. */
    CYCLING(listOf(SensorType.ALTITUDE, SensorType.SPEED, SensorType.SLOPE, SensorType.HEART_RATE, SensorType.CADENCE, SensorType.POWER)),

    /** Climbing. */
    CLIMBING(listOf(SensorType.ALTITUDE, SensorType.SLOPE, SensorType.HEART_RATE)),

    /** Flying. */
    FLIGHT(listOf(SensorType.ALTITUDE, SensorType.SPEED)),

    /** Any other activity. */
    OTHER(listOf(SensorType.ALTITUDE, SensorType.SPEED, SensorType.SLOPE, SensorType.HEART_RATE)),
}
