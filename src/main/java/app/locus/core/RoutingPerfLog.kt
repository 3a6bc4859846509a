package app.locus.core

import app.logging.LogCategories
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Performance logging of a routing request (OfflineRouter): each step is logged with the time
 * passed since the request started. A start time below 0 turns the logging off.
 */
object RoutingPerfLog {

    /** Logs [message] with the milliseconds passed since [startTime], when [startTime] is set. */
    @JvmStatic
    fun log(startTime: Long, message: String) {
        if (startTime < 0L) {
            return
        }
        val category = LogCategories.routeCompute
        if (category.minPriority.value <= 3) {
            val elapsed = System.currentTimeMillis() - startTime
            (Logger.instance ?: LoggerDefault).debug(
                Logger.buildTag(category, null),
                "$elapsed ms: $message",
                null
            )
        }
    }
}
