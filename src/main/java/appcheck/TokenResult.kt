package appcheck

/**
 * An App Check token as a completed task delivers it: the [token] to send, and the [error] that
 * came up while getting it (null when none did; the token is then a placeholder but still sent).
 */
class TokenResult(val token: String, val error: Exception?)
