package app.errors

/**
 * Throws an [IllegalStateException] whose message puts [value] between [prefix] and [suffix], e.g.
 * ("STARTED", ")", "Map content already exists (") gives "Map content already exists (STARTED)".
 * The parts come in the order the callers pass them: the value first, then the closing and the
 * opening text.
 */
fun failIllegalStateDetailed(value: Any?, suffix: String, prefix: String): Nothing =
    throw IllegalStateException(prefix + value + suffix)
