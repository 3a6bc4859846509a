/*
 * Immutable value describing one calendar month: its year and month, its length, how far day one
 * sits from the start of the week, and its first and last millisecond. The constructor derives the
 * last millisecond from the first one and the day count. Equality and hashing therefore use only
 * the five stored inputs.
 */
package app.calendar;

import android.text.format.DateUtils;

final public class CalendarMonth {

    /**
     * Year part of this month.
     */
    public final int year;

    /**
     * Month number.
     */
    public final int month;

    /**
     * Number of days in the month.
     */
    public final int numberOfDays;

    /**
     * Number of calendar days from start of week till first day of month (0 to 6).
     */
    public final int daysFromStartOfWeekToFirstOfMonth;

    /**
     * First ms of the calendar month.
     */
    public final long startUtcTimeMillis;

    /**
     * Last ms of the calendar month.
     */
    public final long endUtcTimeMillis;

    /**
     * No values are checked here, so the 0 to 6 range of the offset holds only if callers keep it.
     */
    public CalendarMonth(int year, int month, int numberOfDays, int daysFromStartOfWeekToFirstOfMonth, long utcTimeMillis) {
        this.year = year;
        this.month = month;
        this.numberOfDays = numberOfDays;
        this.daysFromStartOfWeekToFirstOfMonth = daysFromStartOfWeekToFirstOfMonth;
        this.startUtcTimeMillis = utcTimeMillis;
        // The int day count is multiplied by the long DAY_IN_MILLIS, so the product is a long and
        // cannot overflow int. For 30 days, end is start + 2,592,000,000 - 1, which is start +
        // 2,591,999,999.
        this.endUtcTimeMillis = (utcTimeMillis + numberOfDays * DateUtils.DAY_IN_MILLIS) - 1;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CalendarMonth)) return false;

        CalendarMonth otherMonth = (CalendarMonth) other;
        if (this.year != otherMonth.year) return false;
        if (this.month != otherMonth.month) return false;
        if (this.numberOfDays != otherMonth.numberOfDays) return false;
        if (this.daysFromStartOfWeekToFirstOfMonth != otherMonth.daysFromStartOfWeekToFirstOfMonth) return false;
        // endUtcTimeMillis is not compared, because an equal start and an equal day count already
        // force an equal end.
        if (this.startUtcTimeMillis != otherMonth.startUtcTimeMillis) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash uses the same five fields that equals compares, so equal months give equal
        // hashes. Month, day count and offset are folded in through HashUtils.combine with 31, and
        // Long.hashCode of the start is added last.
        int yearHash = Integer.hashCode(this.year) * 31;
        int result = v1.HashUtils.combine(this.month, yearHash, 31);
        result = v1.HashUtils.combine(this.numberOfDays, result, 31);
        result = v1.HashUtils.combine(this.daysFromStartOfWeekToFirstOfMonth, result, 31);
        return Long.hashCode(this.startUtcTimeMillis) + result;
    }

    @Override
    public String toString() {
        return "CalendarMonth(year=" + this.year + ", month=" + this.month + ", numberOfDays=" + this.numberOfDays + ", daysFromStartOfWeekToFirstOfMonth=" + this.daysFromStartOfWeekToFirstOfMonth + ", startUtcTimeMillis=" + this.startUtcTimeMillis + ")";
    }
}
