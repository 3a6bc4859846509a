package app.device

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.protocol.d2_2
import app.protocol.i2_2

class UnhandledMessageLogger : i2_2 {

    override fun b(msg: d2_2) {
        val msgName = msg.o()
        // "hrv" and "record" messages are skipped. Any other message is logged only when the core
        // category's level priority is 3 or lower.
        if (msgName != "hrv" && msgName != "record") {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 3) {
                (Logger.instance ?: LoggerDefault)
                        .debug(Logger.buildTag(category, null),
                                "  unhandled message: ${msg.o()}, fields: ${msg.d.size}", null)
            }
        }
    }
}
