package app.guide

/**
 * Strength of track smoothing for [TrackSmoother]. The smoother reads the ordinal: [HIGH] (1)
 * smooths over 180 m with 30 m spacing, [MEDIUM] (2) over 90 m with 15 m spacing, and [LOW] (0)
 * over 20 m with 5 m spacing. The ordinal is also what the smoother stores as the last used level,
 * so the order of the constants must stay as it is.
 */
enum class SmoothingLevel {
    LOW,
    HIGH,
    MEDIUM
}
