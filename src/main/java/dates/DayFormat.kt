package dates

import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Day labels of the forecast lists: short weekday and date in the device locale ("Mon, Mar 12"). */
object DayFormat {

    /** [calendar]'s day, read in the calendar's own time zone. */
    @JvmStatic
    fun format(calendar: Calendar): String {
        val locale = Locale.getDefault()
        val format = SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "EEEdMMM"), locale)
        format.timeZone = calendar.timeZone
        return format.format(calendar.time)
    }
}
