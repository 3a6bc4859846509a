@file:JvmName("LogIFunction")

package app.log

/**
 * Reference to the INFO severity log method.
 */
@JvmField
val LOG_I: (LogHandler, Throwable?, String, String, Array<out Any?>) -> Unit = LogHandler::logI

/**
 * Priority of the INFO severity (as android.util.Log.INFO).
 */
const val LEVEL: Int = android.util.Log.INFO
