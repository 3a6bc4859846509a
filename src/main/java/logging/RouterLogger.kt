package logging

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/** Log messages of the routing sources about their compute types. */
object RouterLogger {

    /** Warns with [message] followed by the compute [type] it is about. */
    @JvmStatic
    fun log(type: Any?, message: String) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null), "$message$type", null)
        }
    }
}
