/*
 * Converts between NMEA-style sentence text and numbers: appendChecksum frames a sentence body
 * with its XOR checksum and line ending, parseLatitude and parseLongitude turn ddmm.mmmm and
 * dddmm.mmmm fields plus a hemisphere letter into signed decimal degrees, and parseUtcTimeMillis
 * joins an hhmmss.sss field to a calendar date as epoch milliseconds. The methods are independent
 * of each other and share only the ASCII charset constant.
 */
package nmea2;

import kotlin.text.StringsKt;

import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.convert.LooseValueParser;


public abstract class NmeaUtils {
    public static final Charset ASCII;

    /**
     * XORs every character after an optional leading '$' and prints the low byte as two uppercase
     * hex digits, so "AB" gives 0x41^0x42 = 0x03 and returns "$AB*03\r\n". The built string ends
     * in those hex digits, so the line ending is always appended.
     */
    public static String appendChecksum(String sentence) {
        if (StringsKt.startsWith(sentence, "$", false)) {
            sentence = sentence.substring(1);
        }
        int checksum = 0;
        for (int i = 0; i < sentence.length(); ++i) {
            checksum ^= sentence.charAt(i);
        }
        String result = "$" + sentence + "*" + String.format("%02X", Arrays.copyOf(new Object[]{checksum & 255}, 1));
        if (!StringsKt.endsWith(result, "\r\n", false)) {
            result = result + "\r\n";
        }
        return result;
    }

    /**
     * For "4807.038" the dot sits at index 4, so nothing is padded, and "4807.0380000" splits into
     * "48" and "07.0380000", giving 48 + 7.038/60 ≈ 48.1173. With no dot, indexOf returns -1 and
     * five zeros are added. Zero degrees with zero minutes gives NaN, and an empty hemisphere
     * makes charAt(0) throw.
     */
    public static final double parseLatitude(String value, String hemisphere) {
        StringBuilder builder = new StringBuilder(value.concat("0000"));
        // Left-pad so that the value always has two degree digits before the minutes.
        for (int i = StringsKt.indexOf(value, ".", 0, false); i < 4; ++i) {
            builder.insert(0, "0");
        }
        value = builder.toString();
        value = value.substring(0, 2);
        int degrees = LooseValueParser.parseInt(0, value);
        value = builder.toString();
        value = value.substring(2);
        double minutes = LooseValueParser.parseDouble(value);
        if (degrees == 0 && minutes == 0.0) {
            return Double.NaN;
        } else {
            double result = degrees + minutes / 60.0;
            return hemisphere.charAt(0) == 'S' ? -result : result;
        }
    }

    /**
     * Same scheme as parseLatitude, but with the dot at index 5: "01131.000" gives 11 + 31/60 ≈
     * 11.5167, which is negated for 'W'.
     */
    public static final double parseLongitude(String value, String hemisphere) {
        StringBuilder builder = new StringBuilder(value.concat("0000"));
        // Left-pad so that the value always has three degree digits before the minutes.
        for (int i = StringsKt.indexOf(value, ".", 0, false); i < 5; ++i) {
            builder.insert(0, "0");
        }
        value = builder.toString();
        value = value.substring(0, 3);
        int degrees = LooseValueParser.parseInt(0, value);
        value = builder.toString();
        value = value.substring(3);
        double minutes = LooseValueParser.parseDouble(value);
        if (degrees == 0 && minutes == 0.0) {
            return Double.NaN;
        } else {
            double result = degrees + minutes / 60.0;
            return hemisphere.charAt(0) == 'W' ? -result : result;
        }
    }

    /**
     * A blank value returns -1. Otherwise the parsed hhmmss is taken modulo one day to get
     * milliseconds since midnight, and the fraction is padded or cut to three digits: ".5" becomes
     * 500 and ".123456" becomes 123, while non-digits become 0. For example, "123519.5" adds
     * 45319500 ms. A malformed hhmmss part throws ParseException.
     */
    public static final long parseUtcTimeMillis(String value, Date date) throws ParseException {
        long result = -1L;
        if (!StringsKt.isBlank(value)) {
            int dotIndex = StringsKt.indexOf(value, '.', 0, false);
            String timePart = dotIndex == -1 ? value : value.substring(0, dotIndex);

            String fractionPart;
            if (dotIndex == -1) {
                fractionPart = "";
            } else {
                fractionPart = value.substring(dotIndex + 1);
            }

            DateFormat format = new SimpleDateFormat("HHmmss", Locale.ROOT);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date time = format.parse(timePart);
            if (time != null) {
                long timeOfDay = time.getTime() % 86400000L;
                long millis;
                if (fractionPart.length() != 0) {
                    Long parsed = StringsKt.toLongOrNull(StringsKt.take(StringsKt.padEnd(fractionPart, 3, '0'), 3));
                    millis = parsed != null ? parsed : 0L;
                } else {
                    millis = 0L;
                }

                // Start of the given day in UTC, plus the parsed time of day.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calendar.setTime(date);
                // Fields 11 to 14 are the Calendar constants HOUR_OF_DAY, MINUTE, SECOND and
                // MILLISECOND.
                calendar.set(11, 0);
                calendar.set(12, 0);
                calendar.set(13, 0);
                calendar.set(14, 0);
                result = calendar.getTimeInMillis() + timeOfDay + millis;
            }
        }

        return result;
    }

    static {
        Charset forName = Charset.forName("ASCII");
        ASCII = forName;
    }
}
