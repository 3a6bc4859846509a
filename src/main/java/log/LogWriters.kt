package log

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import logging.LogWriter

/**
 * Log writers of the app, one for each log category they write to.
 */
object LogWriters {

    /** Writer of the main (core) log. */
    @JvmField
    val main = CategoryLogWriter(LogCategory.CORE)
}

/**
 * Writes messages under the tag of its [category] through [LogWriter].
 */
class CategoryLogWriter(val category: LogCategory) {

    /** Tag of this writer's category. */
    fun getTag(): String = Logger.buildTag(category, null)

    /** Writes [message] under [tag] at debug level. */
    fun log(tag: String, message: String) {
        LogWriter.log(null, tag, message)
    }
}
