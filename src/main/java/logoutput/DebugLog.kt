package logoutput

import com.dradenia.kmp.logger.ILogger

/** Debug messages whose text ends with a count. */
object DebugLog {

    /** Appends count to the message begun in message and logs the whole at debug level. */
    @JvmStatic
    fun logWithCount(message: StringBuilder, count: Int, logger: ILogger, tag: String, e: Throwable?) {
        message.append(count)
        logger.debug(tag, message.toString(), e)
    }
}
