package errors

import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Reporting of states that the code does not know how to handle.
 */
object ErrorTools {

    /**
     * Logs [item] as an unknown item with [message] before it (at error level, in the CORE
     * category). The caller decides what happens next.
     */
    @JvmStatic
    fun reportUnknown(item: Any?, message: String) {
        val logger: ILogger = Logger.instance ?: LoggerDefault
        logger.error(Logger.buildTag(LogCategory.CORE, null), "$message $item", null)
    }
}
