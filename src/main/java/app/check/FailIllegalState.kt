package app.check

/**
 * Throws an [IllegalStateException] whose message is [prefix] followed by [value], e.g.
 * (IdleState, "Point not defined in state ") gives "Point not defined in state IdleState": the
 * value first, then the text before it, as the callers pass them.
 */
fun failIllegalState(value: Any?, prefix: String): Nothing =
    throw IllegalStateException(prefix + value)
