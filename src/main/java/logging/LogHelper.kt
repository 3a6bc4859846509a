package logging

import app.warn.WarnLog
import com.dradenia.kmp.logger.ILogger

/**
 * Log lines whose text is finished only after the caller's level check has passed: the caller
 * builds the start of the message, these helpers append the value and write the line with the
 * given logger and tag. The builder keeps the appended text after the call.
 */
object LogHelper {

    /**
     * Appends [value] (its string form) to [builder] and writes the result as a debug line.
     */
    @JvmStatic
    fun appendAndLog(builder: StringBuilder, value: Any?, logger: ILogger, tag: String, e: Throwable?) {
        builder.append(value)
        logger.debug(tag, builder.toString(), e)
    }

    /**
     * Appends the flag [value] to [builder] and writes the result as a debug line.
     */
    @JvmStatic
    fun debugWithValue(builder: StringBuilder, value: Boolean, logger: ILogger, tag: String, e: Throwable?) {
        builder.append(value)
        logger.debug(tag, builder.toString(), e)
    }

    /**
     * Writes [prefix] followed by the flag [value] as a debug line.
     */
    @JvmStatic
    fun logDebug(prefix: String, value: Boolean, logger: ILogger, tag: String, e: Throwable?) {
        logger.debug(tag, prefix + value, e)
    }

    /**
     * Appends [suffix] to [builder] and writes the result as a warning line (as [WarnLog]).
     */
    @JvmStatic
    fun logWarning(builder: StringBuilder, suffix: String, logger: ILogger, tag: String, e: Throwable?) {
        WarnLog.appendAndLog(builder, suffix, logger, tag, e)
    }
}
