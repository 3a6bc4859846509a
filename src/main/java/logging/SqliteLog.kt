package logging

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Error lines of the settings value parsing (helpers.AppHelpers.parseDoubleClamped), written to the
 * CORE category of the app's logger when it takes errors.
 */
object SqliteLog {

    @JvmStatic
    fun error(e: Throwable, message: String) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 6) {
            (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), message, e)
        }
    }
}
