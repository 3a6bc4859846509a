package o;

import android.content.res.Configuration;

/**
 * Device traits (screen size class) and tolerant parsing of numbers typed or stored as text.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    // SCREEN

    /** True on a tablet-sized screen (smallest width of at least 600 dp). */
    public static boolean isTablet() {
        Configuration c = StringResolver.context().getResources().getConfiguration();
        return c.smallestScreenWidthDp >= 600;
    }

    /** True on a large or extra-large screen. */
    public static boolean isLargeScreen() {
        Configuration c = StringResolver.context().getResources().getConfiguration();
        int size = c.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // PARSING

    private static String clean(CharSequence text) {
        return text == null ? "" : text.toString().trim();
    }

    /** Integer in the text; 0 when there is none. */
    public static int parseInt(CharSequence text) {
        return parseIntSafe(text);
    }

    /** Integer in the text (a decimal number is truncated); 0 when there is none. */
    public static int parseIntSafe(CharSequence text) {
        String s = clean(text);
        if (s.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            double d = parseDouble(s);
            return Double.isNaN(d) ? 0 : (int) d;
        }
    }

    /** Long integer in the text (a decimal number is truncated); 0 when there is none. */
    public static long parseLong(CharSequence text) {
        String s = clean(text);
        if (s.isEmpty()) {
            return 0L;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            double d = parseDouble(s);
            return Double.isNaN(d) ? 0L : (long) d;
        }
    }

    /** Decimal number in the text (a decimal comma is accepted); 0 when there is none. */
    public static double parseDouble(CharSequence text) {
        String s = clean(text).replace(',', '.');
        if (s.isEmpty()) {
            return 0.0;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /** True for "true", "yes", "on" (any case) or a non-zero number; false otherwise. */
    public static boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0.0;
        }
        String s = value == null ? "" : value.toString().trim();
        if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("on")) {
            return true;
        }
        try {
            return Double.parseDouble(s.replace(',', '.')) != 0.0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
