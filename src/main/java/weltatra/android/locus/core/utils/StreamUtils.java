package weltatra.android.locus.core.utils;

import android.database.Cursor;

import java.io.Closeable;

/**
 * Small helpers of the old screens: closing streams and cursors without failing, and lenient
 * parsing of numbers typed by the user or read from files (surrounding spaces are ignored, a
 * decimal comma is accepted, and text that is no number gives 0 or false).
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** Closes the stream or cursor, ignoring null and any failure. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing to do, the object is not used any more
        }
    }

    /** Same as {@link #closeQuietly(Closeable)}. */
    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    /** Closes the cursor unless it is null or already closed. */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            closeQuietly(cursor);
        }
    }

    private static String clean(String text) {
        return text == null ? "" : text.trim().replace(',', '.');
    }

    /** The whole number in text (a decimal value is cut off), 0 when there is none. */
    public static int parseInt(String text) {
        String s = clean(text);
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** The whole number in text (a decimal value is cut off), 0 when there is none. */
    public static long parseLong(String text) {
        String s = clean(text);
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    /** The number in text, 0 when there is none. */
    public static float parseFloat(String text) {
        try {
            return Float.parseFloat(clean(text));
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    /** The number in text, 0 when there is none. */
    public static double parseDouble(String text) {
        try {
            return Double.parseDouble(clean(text));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /** True for "true" (any letter case) or "1". */
    public static boolean parseBoolean(String text) {
        String s = text == null ? "" : text.trim();
        return s.equalsIgnoreCase("true") || s.equals("1");
    }
}
