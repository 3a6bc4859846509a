/*
 * Logs every FIT message except those named "hrv" and "record" at debug level in the CORE
 * category, giving the message name and its field count.
 */
package app.device

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.garmin.fit.Mesg
import com.garmin.fit.MesgListener

class UnhandledMessageLogger : MesgListener {

    override fun onMesg(msg: Mesg) {
        val msgName = msg.name
        if (msgName != "hrv" && msgName != "record") {
            val category = LogCategory.CORE
            // The message is built only when the category's level priority is 3 or lower.
            if (category.level.priority <= 3) {
                (Logger.customLogger ?: LoggerDefault)
                        .logD(Logger.getTag(category, null),
                                "  unhandled message: ${msg.name}, fields: ${msg.numFields}", null)
            }
        }
    }
}
