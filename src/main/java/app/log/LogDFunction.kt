@file:JvmName("LogDFunction")

package app.log

/**
 * Reference to the DEBUG severity log method.
 */
@JvmField
val LOG_D: (LogHandler, Throwable?, String, String, Array<out Any?>) -> Unit = LogHandler::logD
