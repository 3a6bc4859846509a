@file:JvmName("LogEFunction")

package app.log

/**
 * Reference to the ERROR severity log method.
 */
@JvmField
val LOG_E: (LogHandler, Throwable?, String, String, Array<out Any?>) -> Unit = LogHandler::logE
