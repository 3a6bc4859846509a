package app.connectivity;

import android.util.Patterns;

/**
 * Small checks on texts and numbers used all over the app: "is there a text", "is this number a
 * usable value" (parsed input values come back as NaN when they are not valid), "is this a web
 * link".
 */
public final class StringUtils {

    private StringUtils() {
    }

    // ---- texts ----

    /** True when the text is not null and has at least one character. */
    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }

    /** Same as {@link #isNotEmpty(CharSequence)}. */
    public static boolean isNonEmpty(CharSequence text) {
        return isNotEmpty(text);
    }

    /** Same as {@link #isNotEmpty(CharSequence)}. */
    public static boolean isNotNullOrEmpty(CharSequence text) {
        return isNotEmpty(text);
    }

    /** Same as {@link #isNotEmpty(CharSequence)}. */
    public static boolean isFilled(CharSequence text) {
        return isNotEmpty(text);
    }

    /** Same as {@link #isNotEmpty(CharSequence)}. */
    public static boolean hasValue(CharSequence text) {
        return isNotEmpty(text);
    }

    /** True when the text is null or has no characters. */
    public static boolean isNullOrEmpty(CharSequence text) {
        return !isNotEmpty(text);
    }

    /** True when the text is null, empty or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0, n = text.length(); i < n; i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** True when the text holds at least one character that is not whitespace. */
    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    /** True when the text holds at least one character that is not whitespace. */
    public static boolean hasText(CharSequence text) {
        return !isBlank(text);
    }

    /** A text (preference key, name...) is valid when it is not null and not empty. */
    public static boolean isValid(CharSequence text) {
        return isNotEmpty(text);
    }

    /** A URI scheme counts when it is a non-empty text. */
    public static boolean hasScheme(CharSequence scheme) {
        return isNotEmpty(scheme);
    }

    /** A file path is valid when it is not empty. */
    public static boolean isValidPath(CharSequence path) {
        return isNotEmpty(path);
    }

    /** A package or class name is valid when it is not blank. */
    public static boolean isValidName(CharSequence name) {
        return !isBlank(name);
    }

    /** True for a text that starts with an http:// or https:// scheme. */
    public static boolean isUrl(CharSequence text) {
        if (text == null) {
            return false;
        }
        String value = text.toString().trim().toLowerCase(java.util.Locale.ROOT);
        return value.startsWith("http://") || value.startsWith("https://");
    }

    /** True for an http(s) link that also has the form of a web address. */
    public static boolean isValidUrl(CharSequence text) {
        return isUrl(text) && Patterns.WEB_URL.matcher(text.toString().trim()).matches();
    }

    // ---- numbers: a value is valid when it is a finite number (not NaN, not infinite) ----

    public static boolean isValid(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    public static boolean isValid(float value) {
        return !Float.isNaN(value) && !Float.isInfinite(value);
    }

    public static boolean isValidNumber(double value) {
        return isValid(value);
    }

    public static boolean isValidNumber(float value) {
        return isValid(value);
    }

    public static boolean isValidDouble(double value) {
        return isValid(value);
    }

    public static boolean isValidFloat(float value) {
        return isValid(value);
    }

    public static boolean isValidValue(double value) {
        return isValid(value);
    }

    /** A boxed value is valid when it is set and finite. */
    public static boolean isValidValue(Double value) {
        return value != null && isValid(value.doubleValue());
    }

    public static boolean isFinite(double value) {
        return isValid(value);
    }

    public static boolean isFiniteValue(double value) {
        return isValid(value);
    }
}
