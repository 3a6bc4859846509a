/*
 * An immutable month and day pair with value equality, readable through MonthDayValue, so that
 * WrappingRange can compare it.
 */
package app.schedule;

import v1.HashUtils;

public final class MonthDay implements MonthDayValue {
    public final int month;
    public final int day;

    /**
     * Stored unchecked. Nothing here ties month to the zero-based numbers of
     * CalendarConstants.monthNumbers or checks the day against the month's length.
     */
    public MonthDay(int month, int day) {
        this.month = month;
        this.day = day;
    }

    @Override
    public int getMonth() {
        return this.month;
    }

    @Override
    public int getDay() {
        return this.day;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MonthDay)) {
            return false;
        }
        MonthDay monthDay = (MonthDay) other;
        if (this.month != monthDay.month) {
            return false;
        }
        return this.day == monthDay.day;
    }

    public int hashCode() {
        // Computed as 31 * month + day, so (0, 31) and (1, 0) both hash to 31. They remain unequal
        // under equals.
        return (Integer.hashCode(this.month) * 31) + Integer.hashCode(this.day);
    }

    public String toString() {
        return HashUtils.formatIntPair(this.month, this.day, "Date(month=", ", day=", ")");
    }
}
