package app.crashreport3

/**
 * Data class to hold details of a session.
 *
 * @property sessionId The ID of the session.
 */
data class SessionDetails(
    val sessionId: String,
)
