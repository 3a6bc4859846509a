@file:JvmName("LogLevels")

package app.loglevel

/**
 * Android log level (android.util.Log.VERBOSE = 2 .. ERROR = 6) of a log priority stored as its
 * 1-based constant (1 VERBOSE, 2 DEBUG, 3 INFO, 4 WARN, 5 ERROR, as LogPriority2 prints them).
 * Callers compare it with a level, e.g. `<= 6` logs up to errors.
 */
fun Int.toLevelIndex(): Int = this + 1
