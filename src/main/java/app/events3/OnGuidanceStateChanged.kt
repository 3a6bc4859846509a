package app.events3

import app.location.guidance.LocationTracker

/**
 * Event to be raised when guidance state has changed.
 */
data class OnGuidanceStateChanged(
        val guide: LocationTracker,
        val targetDistance: Double,
        val targetAzimuth: Float,
        val altitudeToTarget: Double
)
