package timezone

/**
 * The timezone databases that TimeZoneMapper can open. Each is shipped in the app assets under
 * [assetPath] and exported to the app's "various" directory before the native library opens it.
 */
enum class TimeZoneDatabase(val assetPath: String) {
    /** Country-level zones: the smaller database, used for the primary lookups. */
    TIME_ZONE_PRIMARY("timezone/timezone_primary.bin"),

    /** The full zone boundaries. */
    TIME_ZONE_SECONDARY("timezone/timezone_secondary.bin")
}
