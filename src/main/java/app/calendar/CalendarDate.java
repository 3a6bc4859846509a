package app.calendar;

/**
 * One calendar day, as the calendar models build it from a UTC time or from parsed text.
 */
final public class CalendarDate implements Comparable<CalendarDate> {

    /**
     * Year part of the date.
     */
    public final int year;

    /**
     * Month number, 1 being January.
     */
    public final int month;

    /**
     * Day of the month, starting at 1.
     */
    public final int dayOfMonth;

    /**
     * First ms of the day.
     */
    public final long utcTimeMillis;

    public CalendarDate(int year, int month, int dayOfMonth, long utcTimeMillis) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
        this.utcTimeMillis = utcTimeMillis;
    }

    /**
     * Orders dates by their UTC time.
     */
    @Override
    public int compareTo(CalendarDate other) {
        return Long.compare(this.utcTimeMillis, other.utcTimeMillis);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CalendarDate)) return false;
        CalendarDate date = (CalendarDate) other;
        return this.year == date.year && this.month == date.month && this.dayOfMonth == date.dayOfMonth
                && this.utcTimeMillis == date.utcTimeMillis;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.year) * 31;
        result = (result + Integer.hashCode(this.month)) * 31;
        result = (result + Integer.hashCode(this.dayOfMonth)) * 31;
        return result + Long.hashCode(this.utcTimeMillis);
    }

    @Override
    public String toString() {
        return "CalendarDate(year=" + this.year + ", month=" + this.month + ", dayOfMonth=" + this.dayOfMonth
                + ", utcTimeMillis=" + this.utcTimeMillis + ')';
    }
}
