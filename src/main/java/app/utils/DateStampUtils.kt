package app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date stamps sent to the Geocaching API.
 */
object DateStampUtils {

    /**
     * Formats [time] (ms) as the API's local date-time "yyyy-MM-dd'T'HH:mm:ss", the form in which
     * GcGeocacheLogDto reads loggedDate back. [cacheCode] names the geocache the log is for; the
     * date is written in this device's time zone whatever the cache.
     */
    @JvmStatic
    fun formatDateForApi(time: Long, cacheCode: String): String {
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date(time))
    }
}
