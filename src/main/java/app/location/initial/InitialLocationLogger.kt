package app.location.initial

import app.logging.LogCategories
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Log of the raw sensor input (pressure, rotation...) that the location state is built from. One
 * record is a tag (for example "SI_PR" for a pressure value) followed by the formatted values,
 * written as a debug message of the [LogCategories.sensors] category.
 */
object InitialLocationLogger {

    /**
     * `true` while the sensors category logs debug messages; callers skip formatting the values
     * otherwise.
     */
    @JvmStatic
    fun isEnabled(): Boolean = LogCategories.sensors.minPriority.value <= 3

    /**
     * Log one record: [tag] and [values], separated by ';'. Nothing is written while logging is not
     * enabled.
     */
    @JvmStatic
    fun log(tag: String, vararg values: String) {
        if (!isEnabled()) {
            return
        }
        val category = LogCategories.sensors
        (Logger.instance ?: LoggerDefault).debug(
            Logger.buildTag(category, null),
            values.joinToString(separator = ";", prefix = "$tag;"),
            null
        )
    }
}
