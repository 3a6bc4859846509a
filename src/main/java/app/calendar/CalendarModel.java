/*
 * Contract for a locale-aware calendar that converts UTC millisecond instants into dates and
 * months, formats and parses text, and lists weekdays. The locale is fixed at construction. The
 * cache is a plain map that subclasses may fill: LegacyCalendarModel stores formatters in it,
 * keyed by pattern plus language tag.
 */
package app.calendar;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public abstract class CalendarModel {
    public final Locale locale;
    /**
     * Nothing here ever evicts entries, so the cache grows with each distinct key that is put.
     */
    public final LinkedHashMap cache;

    public CalendarModel(Locale locale) {
        this.locale = locale;
        this.cache = new LinkedHashMap();
    }

    public abstract String formatDate(long utcTimeMillis, String pattern, Locale locale);

    public abstract CalendarDate toDate(long utcTimeMillis);

    public abstract DateInputFormat getDatePattern(Locale locale);

    public abstract int getFirstDayOfWeek2();

    /**
     * In LegacyCalendarModel the month is 1-based (1 to 12).
     */
    public abstract CalendarMonth getMonth(int year, int month);

    public abstract CalendarMonth getMonthFromMillis(long utcTimeMillis);

    public abstract CalendarMonth getMonthFromDate(CalendarDate date);

    public abstract CalendarDate getToday();

    public abstract List getWeekdays2();

    /**
     * LegacyCalendarModel returns null when the text cannot be parsed.
     */
    public abstract CalendarDate parseDate(String text, String pattern, Locale locale);

    /**
     * LegacyCalendarModel returns the input month unchanged for counts of zero or less.
     */
    public abstract CalendarMonth addMonths(CalendarMonth month, int count);
}
