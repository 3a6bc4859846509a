package actions

import app.error.ErrorInfo

/**
 * Outcome of changing (or removing) the password of a live-tracking room: the server's [result]
 * and whether the password was removed rather than set.
 */
data class PasswordChangeResult(
    @JvmField val result: ErrorInfo,
    @JvmField val passwordRemoved: Boolean,
)
