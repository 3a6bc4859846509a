package app.result

import outcome.Outcome

/**
 * Successful [Outcome] holding the parsed [value].
 */
data class Success<out T>(val value: T) : Outcome<T>()
