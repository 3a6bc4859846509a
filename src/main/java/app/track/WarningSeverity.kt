package app.track

/**
 * Severity of a route warning, from the least to the most serious. Stored and parsed by name.
 */
enum class WarningSeverity {
    LOW,
    MEDIUM,
    HIGH
}
