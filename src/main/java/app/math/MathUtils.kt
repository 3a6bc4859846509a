package app.math

import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Small numeric helpers: linear interpolation, clamping, rounding and the 6-decimal truncation
 * used for extrapolated coordinates.
 */
object MathUtils {

    /** Linear interpolation: [start] at fraction 0, [stop] at fraction 1 (24, 16, 0.5 gives 20). */
    @JvmStatic
    fun interpolate(start: Float, stop: Float, fraction: Float): Float =
        start + (stop - start) * fraction

    /**
     * Interpolation written as (end - start) * fraction + base: with base equal to start it is the
     * point at [fraction] of the way from start to end (right 100, left 0, 0.25, 0 gives 25).
     */
    @JvmStatic
    fun interpolate(end: Float, start: Float, fraction: Float, base: Float): Float =
        (end - start) * fraction + base

    /** [value] limited to min..max (min wins when the range is empty). */
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float =
        if (value > max) (if (max < min) min else max) else if (value < min) min else value

    /** [value] limited to min..max (min wins when the range is empty). */
    @JvmStatic
    fun clamp(value: Double, min: Double, max: Double): Double =
        if (value > max) (if (max < min) min else max) else if (value < min) min else value

    /** Rounds half up to the nearest Int; NaN throws IllegalArgumentException. */
    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()

    /** Rounds half up to the nearest Long; NaN throws IllegalArgumentException. */
    @JvmStatic
    fun roundToLong(value: Double): Long = value.roundToLong()

    /**
     * Value [steps] steps of [delta] per unit and [stepLength] units away from [base]
     * (base + steps * delta * stepLength), truncated toward zero to 6 decimal places, so
     * extrapolated coordinates carry no more precision than stored ones.
     */
    @JvmStatic
    fun truncateLongTo6Digits(steps: Double, delta: Double, stepLength: Double, base: Double): Double {
        val value = base + steps * delta * stepLength
        return (value * 1_000_000.0).toLong() / 1_000_000.0
    }
}
