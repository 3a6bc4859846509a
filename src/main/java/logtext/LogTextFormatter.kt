package logtext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats the values of a field note for the geocaching.com API.
 */
object LogTextFormatter {

    /**
     * The date [time] (ms) of the log of the geocache [cacheCode] as the API's date text
     * ("yyyy-MM-dd'T'HH:mm:ss", the first pattern JsonAdapters.DATE_ADAPTER reads), in the
     * device's time zone: a field note is written on site, so this is the cache's local time the
     * API expects, so the cache [cacheCode] does not change the text.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun format(time: Long, cacheCode: String): String {
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date(time))
    }
}
