package app.schedule

import com.google.android.gms.internal.ads.ok1

/**
 * Data model for list of times, used in calendar event editation.
 */
class TimeList
/**
 * Constructor that will create instance of object.
 */
    : ok1(CalendarConstants.noRange) {


    /**
     * List of entered times.
     */
    val times = arrayListOf(CalendarConstants.noRange)

    /**
     * Retrieved flag if there were any changes.
     */
    var changed: Boolean = false


    /**
     * Adds new time into list of time ranges.
     *
     * @param hourStart  hour for start of range
     * @param minuteFrom minute for start of range
     * @param hourEnd    hour for end of range
     * @param minuteTo   minute for end of range
     */
    fun addTime(hourStart: Int, minuteFrom: Int, hourEnd: Int, minuteTo: Int) {
        // Hours and minutes are passed through unchecked.
        b2(
            TimeRange(
                Time(
                    hourStart,
                    minuteFrom
                ), Time(hourEnd, minuteTo)
            ), times
        )
        // Nothing in this class resets changed, so it stays true after the first add.
        changed = true
    }

    // times always starts with CalendarConstants.noRange, which is printed too.
    override fun toString(): String {
        return ok1.v2("Times:", times)
    }
}
