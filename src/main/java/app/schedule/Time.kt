package app.schedule

/**
 * Data model for time, used in calendar event editation.
 */
data class Time(val hour: Int, val minute: Int) : MonthDayValue, Comparable<Time> {
    /**
     * MonthDayValue callers see hour as month and minute as day.
     */
    override fun getMonth(): Int
        = hour

    override fun getDay(): Int
        = minute

    /**
     * Converts time into total minutes so it can be easily compared.
     */
    fun totalMinutes(): Int {
        // 13:05 gives 13 * 60 + 5 = 785; hour and minute are not range-checked.
        return hour * 60 + minute
    }

    override fun compareTo(other: Time): Int {
        return totalMinutes().compareTo(other.totalMinutes())
    }
}
