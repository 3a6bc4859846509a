@file:JvmName("LogWFunction")

package app.log

/**
 * Reference to the WARNING severity log method.
 */
@JvmField
val LOG_W: (LogHandler, Throwable?, String, String, Array<out Any?>) -> Unit = LogHandler::logW
