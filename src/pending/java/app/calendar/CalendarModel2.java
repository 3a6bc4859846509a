/*
 * Calendar model built on java.time. It converts between epoch milliseconds, LocalDate and the
 * app's CalendarDate and CalendarMonth types. Dates are formatted and parsed with SettingsRenderer
 * formatters taken from the inherited cache. Every zone conversion uses one zone, read from
 * CalendarUtils.systemZone() when the class loads. getMonth, getMonthFromMillis, getMonthFromDate
 * and addMonths all build their result through toMonth. The week start and the weekday names are
 * fixed per instance from the constructor's locale.
 */
package app.calendar;

import dates.CalendarUtils;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CalendarModel2 extends CalendarModel {
    /**
     * Read once when the class loads and shared by all instances, so a later change of the system
     * zone is not seen here.
     */
    public static final ZoneId zoneId = CalendarUtils.systemZone();

    /**
     * Week start taken from the locale's week fields and converted through dayOfWeekToInt. toMonth
     * subtracts it from DayOfWeek values 1 to 7.
     */
    public final int firstDayOfWeek;
    /**
     * Holds one Pair of full and short day name per WeekDayEntries entry, in entry order.
     * getWeekdays2 returns this same list.
     */
    public final ArrayList weekDayNames;

    public CalendarModel2(Locale locale) {
        super(locale);
        DayOfWeek firstDayOfWeek = CalendarUtils.weekStartOf(CalendarUtils.weekFieldsOf(locale));
        this.firstDayOfWeek = CalendarUtils.dayOfWeekToInt(firstDayOfWeek);
        lk0.b_2 dayEntries = WeekDayEntries.entries;
        // Sized from the entry count, so the list does not regrow while it is filled.
        ArrayList names = new ArrayList<>(dayEntries.b());
        int count = dayEntries.b();
        for (int i = 0; i < count; i++) {
            DayOfWeek dayOfWeek = CalendarUtils.toDayOfWeek(dayEntries.get(i));
            TextStyle style = TextStyle.FULL_STANDALONE;
            String fullName = CalendarUtils.displayName(dayOfWeek, locale);
            CalendarUtils.prepareStyle();
            String shortName = CalendarUtils.shortDisplayName(dayOfWeek, locale);
            names.add(new kotlin.Pair(fullName, shortName));
        }
        this.weekDayNames = names;
    }

    @Override
    public String formatDate(long utcTimeMillis, String format, Locale locale) {
        // The formatter comes from SettingsRenderer.formatterFor with the same cache that
        // parseDate uses.
        DateTimeFormatter formatter = SettingsRenderer.formatterFor(format, locale, cache);
        Instant instant = CalendarUtils.instantOf(utcTimeMillis);
        ZonedDateTime zonedDateTime = CalendarUtils.atZone(instant, zoneId);
        // The instant is moved into zoneId before the date is taken, so the same millis can format
        // as different days in different zones.
        LocalDate date = CalendarUtils.toLocalDate(zonedDateTime);
        return CalendarUtils.format(date, formatter);
    }

    @Override
    public CalendarDate toDate(long utcTimeMillis) {
        // The date is taken in zoneId, but the millis stored below are that date's midnight at the
        // UTC offset. For example, an instant at 23:00 UTC seen in a zone two hours ahead falls on
        // the next day, and the stored millis are midnight UTC of that next day.
        LocalDate locale = Instant.ofEpochMilli(utcTimeMillis).atZone(zoneId).toLocalDate();
        int year = locale.getYear();
        int month = locale.getMonthValue();
        int day = locale.getDayOfMonth();
        // toEpochSecond with ZoneOffset.UTC, times 1000, gives whole-second millis at UTC
        // midnight.
        long utcTimeMillis2 = locale.atStartOfDay().toEpochSecond(ZoneOffset.UTC) * 1000;
        return new CalendarDate(year, month, day, utcTimeMillis2);
    }

    @Override
    public DateInputFormat getDatePattern(Locale locale) {
        CalendarUtils.prepareFormatStyle();
        // Delimiters are inserted into the locale's localized pattern, which is then wrapped as a
        // DateInputFormat.
        return SettingsRenderer.inputFormatOf(CalendarUtils.insertDelimiters(CalendarUtils.localizedDatePattern(locale), locale));
    }

    @Override
    public int getFirstDayOfWeek2() {
        return this.firstDayOfWeek;
    }

    @Override
    public CalendarMonth getMonth(int year, int month) {
        LocalDate firstOfMonth = CalendarUtils.firstOfMonth(year, month);
        return toMonth(firstOfMonth);
    }

    @Override
    public CalendarMonth getMonthFromMillis(long utcTimeMillis) {
        Instant instant = CalendarUtils.instantOf(utcTimeMillis);
        ZonedDateTime zonedDateTime = CalendarUtils.atZone(instant, zoneId);
        // Snaps to the start of the month in zoneId before calling toMonth, so any instant within
        // a month gives the same CalendarMonth.
        ZonedDateTime startOfMonth = CalendarUtils.startOfMonth(zonedDateTime);
        return toMonth(CalendarUtils.toLocalDate(startOfMonth));
    }

    @Override
    public CalendarMonth getMonthFromDate(CalendarDate calendarDate) {
        return toMonth(CalendarUtils.firstOfMonth(calendarDate.year, calendarDate.month));
    }

    @Override
    public CalendarDate getToday() {
        // LocalDate.now() reads the JVM default-zone clock, while the millis below are midnight in
        // zoneId.
        LocalDate now = LocalDate.now();
        int year = now.getYear();
        int month = now.getMonthValue();
        int day = now.getDayOfMonth();
        // If midnight falls in a daylight-saving gap, atZone shifts the time forward, so the
        // millis may not be exactly midnight.
        LocalDateTime localDateTime = now.atTime(LocalTime.MIDNIGHT);
        ZonedDateTime zonedDateTime = localDateTime.atZone(zoneId);
        Instant instant = zonedDateTime.toInstant();
        long utcTimeMillis = instant.toEpochMilli();
        return new CalendarDate(year, month, day, utcTimeMillis);
    }

    @Override
    public List getWeekdays2() {
        return this.weekDayNames;
    }

    @Override
    public CalendarDate parseDate(String text, String format, Locale locale) {
        DateTimeFormatter formatter = SettingsRenderer.formatterFor(format, locale, cache);
        // Only DateTimeParseException is caught and turned into null. Other exceptions from parse
        // propagate.
        try {
            LocalDate localDate = LocalDate.parse(text, formatter);
            int year = localDate.getYear();
            // getMonth().getValue() gives 1 to 12, the same as the getMonthValue used elsewhere.
            int month = localDate.getMonth().getValue();
            int day = localDate.getDayOfMonth();
            LocalDateTime nullableLocalDate = localDate.atTime(LocalTime.MIDNIGHT);
            ZonedDateTime localDateTime = nullableLocalDate.atZone(zoneId);
            Instant instant = localDateTime.toInstant();
            long utcTimeMillis = instant.toEpochMilli();
            return new CalendarDate(year, month, day, utcTimeMillis);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    @Override
    public CalendarMonth addMonths(CalendarMonth initialMonth, int numberOfMonths) {
        // A zero or negative count returns initialMonth itself; only forward moves are computed.
        if (numberOfMonths <= 0) {
            return initialMonth;
        } else {
            Instant utcTimeMillisInstant = CalendarUtils.instantOf(initialMonth.startUtcTimeMillis);
            ZonedDateTime utcTimeMillisZoned = CalendarUtils.atZone(utcTimeMillisInstant, zoneId);
            // The start millis are read in zoneId to recover the month's first date before months
            // are added.
            LocalDate initialMonthDate = CalendarUtils.toLocalDate(utcTimeMillisZoned);
            LocalDate nextMonthDate = CalendarUtils.addMonths(initialMonthDate, numberOfMonths);
            return toMonth(nextMonthDate);
        }
    }

    /**
     * Builds a CalendarMonth from startDate. The year, month, lengthOfMonth and the zone-midnight
     * start all come from that date, and the week offset comes from firstDayOfWeek. Callers pass
     * the first of the month; any other day would give the start and offset of that day instead.
     */
    public CalendarMonth toMonth(LocalDate startDate) {
        // days between the first day of the week and the first of the month
        int rawDiff = startDate.getDayOfWeek().getValue() - firstDayOfWeek;
        // Wraps negative differences into 0..6 when firstDayOfWeek is 1..7. For example, week
        // start 7 with a first day of value 1 gives rawDiff -6 and offset 1, and week start 1 with
        // a first day of value 3 gives 2.
        int daysFromStart = rawDiff >= 0 ? rawDiff : 7 + rawDiff;
        LocalDateTime utcTxlocalDate = startDate.atTime(LocalTime.MIDNIGHT);
        ZonedDateTime zonedDateTime = utcTxlocalDate.atZone(zoneId);
        Instant instant = zonedDateTime.toInstant();
        long utcTimeMillis = instant.toEpochMilli();
        // lengthOfMonth covers leap years, giving 29 for a leap February.
        return new CalendarMonth(startDate.getYear(), startDate.getMonthValue(), startDate.lengthOfMonth(), daysFromStart, utcTimeMillis);
    }

    @Override
    public String toString() {
        // Fixed text that depends on neither locale nor state.
        return "CalendarModel";
    }
}
