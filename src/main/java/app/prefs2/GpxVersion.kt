package app.prefs2

/**
 * Version of the GPX format written by the exporter; stored and offered in the export settings by
 * its position (ordinal).
 */
enum class GpxVersion {
    /** GPX 1.0. */
    V10,

    /** GPX 1.1. */
    V11,
}
