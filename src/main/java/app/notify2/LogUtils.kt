package app.notify2

import com.dradenia.kmp.logger.ILogger

/**
 * Debug-line helper of the inlined logging calls: the caller has already checked the category's
 * level and built the logger and tag, this writes "[message][value]" (the value as text, e.g.
 * "stop scan, visible: true") as one debug line.
 */
object LogUtils {

    @JvmStatic
    fun logDebug(message: String, value: Any?, logger: ILogger, tag: String, e: Throwable?) {
        logger.debug(tag, message + value, e)
    }
}
