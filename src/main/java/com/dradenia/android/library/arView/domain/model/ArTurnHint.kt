package com.dradenia.android.library.arView.domain.model

import kotlin.math.abs

/** Tolerance (degrees) for hiding an active turn hint, to avoid a left/right flicker at the FOV edge. */
private const val TURN_HINT_DEAD_ZONE_DEG = 3f

/**
 * Below this distance (m) the nearest point stops giving a stable off-center bearing and
 * starts sitting right next to the user, so we no longer suggest turning toward it.
 */
private const val MIN_STEER_DISTANCE_M = 5f

/** Re-showing steering waits for a little extra movement, so it does not chatter near the point. */
private const val REARM_STEER_DISTANCE_M = 8f

/**
 * Relative bearing in [-180, 180] from device heading (both compass 0-360).
 * Negative = target on the left, positive = target on the right.
 */
fun relativeBearingDeg(targetBearingDeg: Float, deviceBearingDeg: Float): Float {
    // Kotlin % keeps the dividend's sign, so +540 makes it non-negative; the result is in [-180,
    // 180). Example: target 10, device 350 gives 20.
    val diff = ((targetBearingDeg - deviceBearingDeg) % 360f + 540f) % 360f - 180f
    return diff
}

/**
 * Turn hint shown when the nearest marker is outside the angular FOV.
 * Uses a dead-zone and a small re-arm distance for stable maneuvering near the
 * destination.
 */
fun turnHint(relativeBearingDeg: Float, distanceM: Float, visibleFovDeg: Float, shown: ArTurnHint): ArTurnHint {
    if (visibleFovDeg <= 0f) return ArTurnHint.NONE
    // Hysteresis: when not active, show the hint once the target leaves the half-FOV;
    // once active, keep it until the target is a dead-zone inside the half-FOV.
    val showDistance = if (shown == ArTurnHint.NONE) REARM_STEER_DISTANCE_M else MIN_STEER_DISTANCE_M
    // The larger re-arm distance when hidden means a hint is not shown again until the user is 8 m
    // away, while it stays up down to 5 m.
    if (distanceM < showDistance) {
        return ArTurnHint.NONE
    }
    // Example: a FOV of 60° shows at more than 30° off-center and hides only within 27°.
    val shownHalfFov = if (shown == ArTurnHint.NONE) visibleFovDeg / 2f else visibleFovDeg / 2f - TURN_HINT_DEAD_ZONE_DEG
    if (abs(relativeBearingDeg) <= shownHalfFov) return ArTurnHint.NONE
    // Near 180° the sign of the relative bearing flips easily; keep the current side there.
    if (shown != ArTurnHint.NONE && abs(relativeBearingDeg) >= 177f) return shown
    return if (relativeBearingDeg < 0f) ArTurnHint.LEFT else ArTurnHint.RIGHT
}

/**
 * Turn hint towards the nearest marker when it is outside the field of view (result of
 * [turnHint]).
 */
enum class ArTurnHint {
    /** Target is in view (or too close): no hint. */
    NONE,
    /** Turn left. */
    LEFT,
    /** Turn right. */
    RIGHT
}
