package app.schedule;

/**
 * Read access to a month and a day, which WrappingRange.contains compares to decide whether a date
 * lies in its range.
 */
public interface MonthDayValue {
    int getMonth();

    int getDay();
}
