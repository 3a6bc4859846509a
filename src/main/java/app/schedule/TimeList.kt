package app.schedule


/**
 * Data model for list of times, used in calendar event editation.
 */
class TimeList
/**
 * Constructor that will create instance of object.
 */
    : RangeListModel(CalendarConstants.noRange) {


    /**
     * List of entered times.
     */
    @JvmField
    val times = arrayListOf(CalendarConstants.noRange)

    /**
     * Retrieved flag if there were any changes.
     */
    var changed: Boolean = false

    /** True once a time range was entered (the changed flag). */
    var isSet: Boolean
        get() = changed
        set(value) {
            changed = value
        }

    /** The entered time ranges. */
    val intervals: ArrayList<TimeRange>
        get() = times

    /** Adds the time range hourStart:minuteFrom to hourEnd:minuteTo, as [addTime]. */
    fun addTimeRange(hourStart: Int, minuteFrom: Int, hourEnd: Int, minuteTo: Int) {
        addTime(hourStart, minuteFrom, hourEnd, minuteTo)
    }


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
        addRange(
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
        return RangeListModel.describe("Times:", times)
    }
}
