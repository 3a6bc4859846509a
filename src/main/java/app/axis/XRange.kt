package app.axis

/**
 * The part of a chart's X axis that is visible: from [start] to [end], in the axis' own units
 * (metres along the track for a distance axis, milliseconds for a time axis).
 */
data class XRange(val start: Double, val end: Double)
