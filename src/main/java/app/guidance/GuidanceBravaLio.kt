package app.guidance

/**
 * Guidance to a single point (its [target]), under the name the point detail's view model checks
 * the current guidance by (as GuidanceManager.isGuidePoint does).
 */
typealias GuidanceBravaLio = app.location.guidance.PointGuidance
