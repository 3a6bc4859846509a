package app.schedule

/**
 * Data model for time interval, used in calendar event editation.
 * @property start datarange begin
 * @property end datarange end
 */
data class TimeRange(val start: Time, val end: Time) : WrappingRange(),
    Comparable<TimeRange> {

    init {
        // WrappingRange.contains reads its own start and end fields; they hold the same objects,
        // as in DateRange.
        val range: WrappingRange = this
        range.start = start
        range.end = end
    }

    /**
     * Returns if time range is zero (not set).
     */
    fun isZero(): Boolean {
        // Only 00:00 to 00:00 counts as zero; 00:00 to 00:01 does not.
        return listOf(start.hour, start.minute, end.hour, end.minute).all { it == 0 }
    }

    override fun compareTo(other: TimeRange): Int {
        // Orders by start alone, so ranges with the same start compare as 0 even when equals is
        // false.
        return start.totalMinutes().compareTo(other.start.totalMinutes())
    }
}
