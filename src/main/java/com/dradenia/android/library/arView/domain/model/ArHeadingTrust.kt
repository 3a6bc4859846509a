package com.dradenia.android.library.arView.domain.model

import kotlin.math.abs
import kotlin.math.atan

/** Maximum tolerated ‖field‖ vs model discrepancy for horizontal heading trust. */
const val MAX_DISCREPANCY_FRACTION = 0.18f

/** Absolute floor so noise on tiny readings doesn't false-negative. */
private const val MIN_DISCREPANCY_UT = 7f   // µT

/** Minimum horizontal component below which azimuth is numerically unstable. */
private const val MIN_USABLE_HORIZONTAL_UT = 6f  // µT

/**
 * Example: expected 50 µT allows 9 µT; expected 30 µT gives 5.4 µT, so the 7 µT floor applies.
 */
private fun allowedDiscrepancyUt(expectedTotalUt: Float): Float {
    val byFraction = expectedTotalUt * MAX_DISCREPANCY_FRACTION
    return maxOf(byFraction, MIN_DISCREPANCY_UT)
}

/**
 * Whether compass azimuth should be trusted or hidden.
 *
 * Compares measured ‖field‖ against model ‖field‖ for the position + time.
 * If they agree, the field is clean (no distortion that would bend
 * azimuth). If they disagree, the heading is unreliable.
 *
 * Returns [ArHeadingTrust.OK] if no model data is available — defer to accuracy gauge.
 */
fun headingTrust(
    measuredUt: Float,
    expectedTotalUt: Float,
    expectedHorizontalUt: Float,
    accuracy: ArMagAccuracy,
): ArHeadingTrust {
    // Checked before the model inputs, so a low accuracy reports calibration even when no model
    // data is present.
    if (accuracy == ArMagAccuracy.UNRELIABLE || accuracy == ArMagAccuracy.LOW) {
        return ArHeadingTrust.NEEDS_CALIBRATION
    }
    if (measuredUt <= 0f || expectedTotalUt <= 0f || expectedHorizontalUt <= 0f) {
        return ArHeadingTrust.OK
    }
    // Checked before the magnitude comparison, so a weak horizontal field wins even when the
    // magnitudes agree.
    if (expectedHorizontalUt < MIN_USABLE_HORIZONTAL_UT) return ArHeadingTrust.FIELD_TOO_WEAK
    return if (abs(measuredUt - expectedTotalUt) > allowedDiscrepancyUt(expectedTotalUt)) ArHeadingTrust.DISTORTED else ArHeadingTrust.OK
}

/**
 * Approximate horizontal heading error implied by a magnitude discrepancy,
 * for display in diagnostics. tan(err) = |measured-expected| / expectedHoriz.
 *
 * @return absolute heading error in degrees, or 0 if not computable.
 */
fun impliedHeadingErrorDeg(measuredUt: Float, expectedTotalUt: Float, expectedHorizontalUt: Float): Float {
    if (expectedTotalUt <= 0f || expectedHorizontalUt <= 0f || measuredUt <= 0f) return 0f
    // Example: 5 µT discrepancy over 20 µT horizontal is a ratio of 0.25, about 14°.
    val ratio = abs(measuredUt - expectedTotalUt) / expectedHorizontalUt
    return Math.toDegrees(atan(ratio).toDouble()).toFloat()
}

/**
 * Whether the compass heading can be shown (result of [headingTrust]).
 */
enum class ArHeadingTrust {
    /** Heading can be trusted (or no model data to compare with). */
    OK,
    /** Measured field disagrees with the model: the heading is bent by a local disturbance. */
    DISTORTED,
    /** Horizontal field too weak for a stable azimuth. */
    FIELD_TOO_WEAK,
    /** Sensor accuracy is unreliable or low: the compass needs calibration. */
    NEEDS_CALIBRATION
}
