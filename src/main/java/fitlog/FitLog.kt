package fitlog

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.garmin.fit.Mesg

/**
 * Logs a decoded FIT message read by the FIT import: its name and each field's name and value,
 * when the core category logs debug messages (priority 3 or lower).
 */
fun logRecordMessage(msg: Mesg) {
    val category = LogCategory.CORE
    if (category.minPriority.value <= 3) {
        val fields = msg.fields.joinToString(", ") { "${it.name}=${it.value}" }
        (Logger.instance ?: LoggerDefault)
                .debug(Logger.buildTag(category, null), "message: ${msg.name}, fields: $fields", null)
    }
}
