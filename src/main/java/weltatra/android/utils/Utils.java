package weltatra.android.utils;

import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;
import java.util.Locale;

/**
 * General helpers of the old code: lenient parsing of values (texts or preference values; spaces
 * are ignored, a decimal comma is accepted and anything else gives 0 or false), closing streams,
 * density-independent pixels, text helpers and Android version checks.
 */
public class Utils {

    private static final String[] MONTHS = {"jan", "feb", "mar", "apr", "may", "jun",
            "jul", "aug", "sep", "oct", "nov", "dec"};

    protected Utils() {
    }

    private static String clean(Object value) {
        return value == null ? "" : String.valueOf(value).trim().replace(',', '.');
    }

    /** The whole number in value (a decimal value is cut off), 0 when there is none. */
    public static int parseInt(Object value) {
        String s = clean(value);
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

    /** The number in value, 0 when there is none. */
    public static float parseFloat(Object value) {
        try {
            return Float.parseFloat(clean(value));
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    /** The number in value, 0 when there is none. */
    public static double parseDouble(Object value) {
        try {
            return Double.parseDouble(clean(value));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /** True for a Boolean true, "true" (any letter case) or "1". */
    public static boolean parseBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String s = value == null ? "" : String.valueOf(value).trim();
        return s.equalsIgnoreCase("true") || s.equals("1");
    }

    /** Closes the stream, ignoring null and any failure. */
    public static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (Exception ignored) {
            // the stream is not used any more
        }
    }

    /** Pixels for the given density-independent pixels. */
    public static float getDpPixels(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /** MD5 of the text as 32 lower-case hexadecimal digits (used to name cache files). */
    public static String hashString(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(String.format(Locale.ROOT, "%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is always present on Android; fall back to the plain hash code
            return Integer.toHexString((text == null ? "" : text).hashCode());
        }
    }

    /** The text with zeros added in front up to length characters ("7", 3 gives "007"). */
    public static String addZerosBefore(String text, int length) {
        StringBuilder sb = new StringBuilder(text == null ? "" : text);
        while (sb.length() < length) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /** Index (0 for January) of the first English month name or abbreviation in text, -1 if none. */
    public static int getNumericMonth(String text) {
        if (text == null) {
            return -1;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        int best = -1;
        int bestPos = Integer.MAX_VALUE;
        for (int i = 0; i < MONTHS.length; i++) {
            int pos = lower.indexOf(MONTHS[i]);
            if (pos >= 0 && pos < bestPos) {
                best = i;
                bestPos = pos;
            }
        }
        return best;
    }

    /** The text without accents ("Žluťoučký" gives "Zlutoucky"). */
    public static String removeAccent(String text) {
        if (text == null) {
            return "";
        }
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}+", "");
    }

    /** True on Android 2.0.1 (API 6) or newer. */
    public static boolean isAndroid201OrMore() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    /** True on Android 1.6 (API 4) or newer. */
    public static boolean isAndroid16OrMore() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT;
    }
}
