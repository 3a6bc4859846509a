package app.locus.util2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared date formats and date parsing. Every format keeps one SimpleDateFormat per thread, so
 * the shared instances are safe to use from any thread; format() takes a Date or a time in ms.
 */
public final class DateFormats {

    /** Date and time for file names ("2024-05-31-14-05-09"). */
    public static final ThreadSafeFormat fileNameFormat = new ThreadSafeFormat("yyyy-MM-dd-HH-mm-ss", Locale.UK, null);
    public static final ThreadSafeFormat FILE_NAME_FORMAT = fileNameFormat;
    public static final ThreadSafeFormat FILE_NAME = fileNameFormat;
    public static final ThreadSafeFormat fileTimestamp = fileNameFormat;
    public static final ThreadSafeFormat fileStamp = fileNameFormat;
    public static final ThreadSafeFormat defaultFormat = fileNameFormat;

    /** Date and time in local time ("2024-05-31 14:05:09"). */
    public static final ThreadSafeFormat dateTimeFormat = new ThreadSafeFormat("yyyy-MM-dd HH:mm:ss", Locale.US, null);
    public static final ThreadSafeFormat dateTime = dateTimeFormat;
    public static final ThreadSafeFormat noteTimeFormat = dateTimeFormat;
    public static final ThreadSafeFormat CSV = dateTimeFormat;

    /** ISO 8601 time in UTC with milliseconds ("2024-05-31T12:05:09.250Z"). */
    public static final ThreadSafeFormat FULL = new ThreadSafeFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US, "UTC");

    /** ISO 8601 time in UTC without milliseconds ("2024-05-31T12:05:09Z"). */
    public static final ThreadSafeFormat SHORT = new ThreadSafeFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US, "UTC");

    /** Patterns tried by parseDate, in this order. */
    private static final String[] PARSE_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd",
            "yyyy/MM/dd",
            "dd.MM.yyyy",
    };

    private DateFormats() {
    }

    /**
     * Parses a date: ISO 8601 (with or without time, milliseconds and zone; no zone means UTC),
     * "yyyy-MM-dd HH:mm[:ss]", "yyyy/MM/dd" or "dd.MM.yyyy". Returns the time [ms], or 0 for
     * empty or unparsable text.
     */
    public static long parseDate(String text) {
        if (text == null) {
            return 0L;
        }
        String value = text.trim();
        if (value.isEmpty()) {
            return 0L;
        }
        // "Z" is the zone "+00:00" for the XXX patterns
        if (value.endsWith("Z") || value.endsWith("z")) {
            value = value.substring(0, value.length() - 1) + "+00:00";
        }
        for (String pattern : PARSE_PATTERNS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            sdf.setLenient(false);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            ParsePosition pos = new ParsePosition(0);
            Date date = sdf.parse(value, pos);
            if (date != null && pos.getIndex() == value.length()) {
                return date.getTime();
            }
        }
        return 0L;
    }

    /** Parses an ISO 8601 time; a time without zone is taken as UTC. 0 when unparsable. */
    public static long parseUtc(String text) {
        return parseDate(text);
    }

    /** The day of the calendar as a medium date of the default locale ("31 May 2024"). */
    public static String formatDate(Calendar calendar) {
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        df.setTimeZone(calendar.getTimeZone());
        return df.format(calendar.getTime());
    }

    /** Same as formatDate. */
    public static String format(Calendar calendar) {
        return formatDate(calendar);
    }

    /** The value rounded half up to the number of decimal places. */
    public static double round(double value, int places) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * A date format shared between threads: each thread formats with its own SimpleDateFormat of
     * the pattern. format(Object) accepts a Date or a Number (time in ms).
     */
    public static final class ThreadSafeFormat extends Format {
        private final String pattern;
        private final Locale locale;
        private final String timeZone;
        private final ThreadLocal<SimpleDateFormat> local;

        ThreadSafeFormat(String pattern, Locale locale, String timeZone) {
            this.pattern = pattern;
            this.locale = locale;
            this.timeZone = timeZone;
            this.local = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    SimpleDateFormat sdf = new SimpleDateFormat(ThreadSafeFormat.this.pattern, ThreadSafeFormat.this.locale);
                    if (ThreadSafeFormat.this.timeZone != null) {
                        sdf.setTimeZone(TimeZone.getTimeZone(ThreadSafeFormat.this.timeZone));
                    }
                    return sdf;
                }
            };
        }

        /** The pattern of the format. */
        public String getPattern() {
            return pattern;
        }

        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
            return local.get().format(obj, toAppendTo, pos);
        }

        @Override
        public Object parseObject(String source, ParsePosition pos) {
            return local.get().parseObject(source, pos);
        }

        /** Parses the text of this format. */
        public Date parse(String source) throws ParseException {
            return local.get().parse(source);
        }
    }
}
