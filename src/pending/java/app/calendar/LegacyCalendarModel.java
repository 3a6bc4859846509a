/*
 * CalendarModel backed by java.util Calendar and SimpleDateFormat. All arithmetic runs in UTC
 * except getToday, which starts from the default zone and converts its result. Day-of-week numbers
 * are kept as 1 = Monday through 7 = Sunday. The weekday list starts on Monday, and calendarMonth
 * turns a Calendar positioned on a month's first day into a CalendarMonth with its leading-day
 * offset. Formatters are cached per pattern and locale; parse formatters are not.
 */
package app.calendar;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class LegacyCalendarModel extends CalendarModel {

    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    public final gk0.c_2 weekdayItems;
    public final int firstDayOfWeek;

    public LegacyCalendarModel(Locale locale) {
        super(locale);
        // Calendar counts Sunday as 1; convert to Monday = 1 ... Sunday = 7
        int dayOfWeek = (Calendar.getInstance(locale).getFirstDayOfWeek() + 6) % 7;
        // A US locale reports Sunday (1), so (1 + 6) % 7 = 0 and the value becomes 7. A locale
        // starting on Monday (2) gives 8 % 7 = 1.
        this.firstDayOfWeek = dayOfWeek != 0 ? dayOfWeek : 7;
        gk0.c_2 items = fk0.r_2.q();
        String[] weekdays = new DateFormatSymbols(locale).getWeekdays();
        String[] shortWeekdays = new DateFormatSymbols(locale).getShortWeekdays();
        // Monday to Saturday first, Sunday last
        List mondayToSaturday = fk0.m.p0(weekdays, 2);
        int index = 0;
        for (Object item : mondayToSaturday) {
            String name = (String) item;
            items.add(new kotlin.Pair(name, shortWeekdays[index + 2]));
            index++;
        }
        // Sunday is appended last so the list always runs Monday to Sunday, independent of
        // firstDayOfWeek.
        items.add(new kotlin.Pair(weekdays[1], shortWeekdays[1]));
        this.weekdayItems = fk0.r_2.j(items);
    }

    public final CalendarMonth calendarMonth(Calendar calendar) {
        // Field 7 is DAY_OF_WEEK and is converted the same way as in the constructor. For a month
        // starting on Wednesday (4) the value is 3. With Monday as first day, 3 - 1 = 2 leading
        // cells; with Sunday (7), 3 - 7 = -4 wraps to 3.
        int dayOfWeek = (calendar.get(7) + 6) % 7;
        // Offset of the month's first day from the first day of the week
        int difference = (dayOfWeek != 0 ? dayOfWeek : 7) - this.firstDayOfWeek;
        int daysFromStartOfWeek = difference < 0 ? difference + 7 : difference;
        // Fields 1 and 2 are YEAR and the 0-based MONTH, hence the + 1. getActualMaximum(5) is the
        // number of days in that month.
        return new CalendarMonth(calendar.get(1), calendar.get(2) + 1, calendar.getActualMaximum(5), daysFromStartOfWeek,
                calendar.getTimeInMillis());
    }

    @Override
    public final String formatDate(long utcTimeMillis, String patternString, Locale locale) {
        // The key joins the pattern with the locale's language tag. A formatter is set to UTC only
        // when it is created, so every cached formatter is in UTC.
        SimpleDateFormat fmt = (SimpleDateFormat) this.cache.get(patternString + locale.toLanguageTag());
        if (fmt == null) {
            fmt = new SimpleDateFormat(patternString, locale);
            fmt.setTimeZone(UTC);
            this.cache.put(patternString + locale.toLanguageTag(), fmt);
        }
        Calendar instance = Calendar.getInstance(UTC);
        instance.setTimeInMillis(utcTimeMillis);
        return fmt.format(Long.valueOf(instance.getTimeInMillis()));
    }

    @Override
    public final CalendarDate toDate(long utcTimeMillis) {
        // Fields 11 to 14 are hour of day, minute, second and millisecond. Zeroing them truncates
        // to UTC midnight: 129600000 ms (one and a half days) becomes 86400000.
        Calendar instance = Calendar.getInstance(UTC);
        instance.setTimeInMillis(utcTimeMillis);
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return new CalendarDate(instance.get(1), instance.get(2) + 1, instance.get(5), instance.getTimeInMillis());
    }

    @Override
    public final DateInputFormat getDatePattern(Locale locale) {
        // Style 3 is DateFormat.SHORT. The cast expects the locale's short format to be a
        // SimpleDateFormat.
        DateFormat dateInstance = DateFormat.getDateInstance(3, locale);
        SimpleDateFormat simpleDateFormat = (SimpleDateFormat) dateInstance;
        return CalendarUtils.datePatternAsInputFormat(simpleDateFormat.toPattern());
    }

    @Override
    public final int getFirstDayOfWeek2() {
        return this.firstDayOfWeek;
    }

    @Override
    public final CalendarMonth getMonth(int year, int month) {
        Calendar instance = Calendar.getInstance(UTC);
        // clear resets every field, including the time of day taken from the current instant, so
        // the month starts exactly at midnight. month - 1 converts to Calendar's 0-based months.
        instance.clear();
        instance.set(1, year);
        instance.set(2, month - 1);
        instance.set(5, 1);
        return calendarMonth(instance);
    }

    @Override
    public final CalendarMonth getMonthFromMillis(long utcTimeMillis) {
        Calendar instance = Calendar.getInstance(UTC);
        instance.setTimeInMillis(utcTimeMillis);
        // Setting day 1 and zeroing the time gives the month's first instant in UTC, whatever day
        // and time the millis fell on.
        instance.set(5, 1);
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return calendarMonth(instance);
    }

    @Override
    public final CalendarMonth getMonthFromDate(CalendarDate date) {
        return getMonth(date.year, date.month);
    }

    @Override
    public final CalendarDate getToday() {
        // Uses the default zone so that "today" is the local calendar day. Adding ZONE_OFFSET (15)
        // and DST_OFFSET (16) turns local midnight into UTC midnight of the same day. At UTC+2,
        // local midnight is 22:00 UTC the day before, and adding 2 hours gives 00:00 UTC of the
        // local day, matching toDate.
        Calendar instance = Calendar.getInstance();
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return new CalendarDate(instance.get(1), instance.get(2) + 1, instance.get(5), instance.getTimeInMillis() + ((long) instance.get(15)) + ((long) instance.get(16)));
    }

    @Override
    public final List getWeekdays2() {
        return this.weekdayItems;
    }

    @Override
    public final CalendarDate parseDate(String dateText, String patternString, Locale locale) {
        // A new formatter is built for each call instead of using the cache. Non-lenient parsing
        // rejects out-of-range fields such as month 13.
        SimpleDateFormat fmt = new SimpleDateFormat(patternString, locale);
        fmt.setTimeZone(UTC);
        fmt.setLenient(false);
        try {
            Date parse = fmt.parse(dateText);
            if (parse != null) {
                Calendar instance = Calendar.getInstance(UTC);
                instance.setTime(parse);
                return new CalendarDate(instance.get(1), instance.get(2) + 1, instance.get(5), instance.getTimeInMillis());
            }
        } catch (ParseException ignored) {
        }
        // Reached when parsing throws or yields null.
        return null;
    }

    @Override
    public final String toString() {
        return "LegacyCalendarModel";
    }

    @Override
    public final CalendarMonth addMonths(CalendarMonth calendarMonth, int count) {
        // Zero or negative counts return the input unchanged, so this never moves backwards.
        if (count <= 0) {
            return calendarMonth;
        }
        Calendar instance = Calendar.getInstance(UTC);
        instance.setTimeInMillis(calendarMonth.startUtcTimeMillis);
        // Field 2 is MONTH, and add carries into the year, so adding 3 months to a month in the
        // last quarter lands in the next year.
        instance.add(2, count);
        return calendarMonth(instance);
    }
}
