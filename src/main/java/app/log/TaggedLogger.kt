package app.log

import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Logger bound to one [tag]. Callers pass the tag back in each call (`logger.debug(logger.tag,
 * msg)`), so a message can also go out under another tag. Messages are written through the
 * installed kmp logger, or [LoggerDefault] while none is installed.
 */
class TaggedLogger(val tag: String) {

    /** Same as [tag], for callers that read it as a call. */
    fun tag(): String = tag

    private fun target(): ILogger = Logger.instance ?: LoggerDefault

    fun debug(tag: String, message: String) {
        target().debug(tag, message, null)
    }

    fun info(tag: String, message: String) {
        target().info(tag, message)
    }

    fun warn(tag: String, message: String, e: Throwable? = null) {
        target().warn(tag, message, e)
    }

    fun error(tag: String, message: String, e: Throwable? = null) {
        target().error(tag, message, e)
    }
}
