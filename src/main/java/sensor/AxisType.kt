package sensor

/**
 * Quantity on the x axis of a track chart: the distance along the track, or the time. The order
 * is stored (DashboardItemChart writes 0 for DISTANCE, 1 for TIME) and matches the order of the
 * distance/time buttons of the chart editor.
 */
enum class AxisType {
    DISTANCE,
    TIME
}
