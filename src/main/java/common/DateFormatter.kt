package common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Writes times as text for other apps. */
object DateFormatter {

    /**
     * [time] (ms since the epoch) in the [SimpleDateFormat] [pattern], in UTC and without
     * locale-specific digits or names, as the machine-readable formats that callers pass expect
     * (for example "yyyy-MM-dd'T'HH:mm:ss'Z'").
     */
    @JvmStatic
    fun format(time: Long, pattern: String): String {
        val format = SimpleDateFormat(pattern, Locale.ROOT)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date(time))
    }
}
