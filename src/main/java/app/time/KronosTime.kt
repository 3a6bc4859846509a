package app.time

/**
 * Data class, so two instances are equal when both fields match.
 */
data class KronosTime(
    /**
     * Current timestamp, i.e. the number of milliseconds which have elapsed since
     * January 1, 1970 (midnight UTC/GMT)
     */
    val posixTimeMs: Long,

    /**
     * Amount of time in milliseconds since the last time the SNTP client
     * successfully performed a time update with the NTP server.
     */
    val timeSinceLastNtpSyncMs: Long?,
)
