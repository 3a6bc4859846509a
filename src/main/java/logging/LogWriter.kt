package logging

import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import logutils.LogHelper

/**
 * Writes messages to the app's logger ([Logger.instance], or [LoggerDefault] when none is set).
 * Every call takes an optional throwable, the tag and the message.
 */
object LogWriter {

    private val logger: ILogger
        get() = Logger.instance ?: LoggerDefault

    @JvmStatic
    fun debug(e: Throwable?, tag: String, message: String) = logger.debug(tag, message, e)

    @JvmStatic
    fun log(e: Throwable?, tag: String, message: String) = logger.debug(tag, message, e)

    @JvmStatic
    fun write(e: Throwable?, tag: String, message: String) = logger.debug(tag, message, e)

    @JvmStatic
    fun warn(e: Throwable?, tag: String, message: String) = logger.warn(tag, message, e)

    @JvmStatic
    fun warning(e: Throwable?, tag: String, message: String) = logger.warn(tag, message, e)

    @JvmStatic
    fun w(e: Throwable?, tag: String, message: String) = logger.warn(tag, message, e)

    @JvmStatic
    fun error(e: Throwable?, tag: String, message: String) = logger.error(tag, message, e)

    @JvmStatic
    fun logError(e: Throwable?, tag: String, message: String) = logger.error(tag, message, e)

    @JvmStatic
    fun e(e: Throwable?, tag: String, message: String) = logger.error(tag, message, e)

    /** The caller's simple class name, appended to a category prefix to make a tag; flags unused (0). */
    @JvmStatic
    fun tagSuffix(flags: Int): String = LogHelper.callerName()
}
