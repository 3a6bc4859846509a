package v1;

import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.runtime.Composer;

import java.util.List;

/**
 * Shared pieces of the generated {@code hashCode()} and {@code toString()} bodies of the value
 * classes, plus a few message builders.
 *
 * <p>Hash steps follow the data-class scheme {@code result = (result + hash(field)) * 31}: each
 * step adds one field's hash to the running value and multiplies by the factor passed in (always
 * 31 at the call sites). The running value and the field can come in either order; the
 * parameter types tell them apart.
 *
 * <p>Text helpers put a value between a prefix and a suffix, or finish a {@link StringBuilder}
 * that the caller has already started.
 */
public final class HashUtils {

    private HashUtils() {
    }

    // ---- hash steps -------------------------------------------------------------------------

    /** {@code (value + acc) * factor} for an int field. */
    public static int combine(int value, int acc, int factor) {
        return (Integer.hashCode(value) + acc) * factor;
    }

    /** {@code (acc + hash(value)) * factor} for a long field. */
    public static int combine(int acc, long value, int factor) {
        return (acc + Long.hashCode(value)) * factor;
    }

    /** {@code (acc + hash(value)) * factor} for a float field. */
    public static int combine(int acc, float value, int factor) {
        return (acc + Float.hashCode(value)) * factor;
    }

    /** {@code (acc + hash(value)) * factor} for a double field. */
    public static int combine(int acc, double value, int factor) {
        return (acc + Double.hashCode(value)) * factor;
    }

    /** {@code (acc + hash(value)) * factor} for a boolean field. */
    public static int combine(int acc, int factor, boolean value) {
        return (acc + Boolean.hashCode(value)) * factor;
    }

    /** Same step as {@link #combine(int, int, int)}. */
    public static int hashInt(int value, int acc, int factor) {
        return combine(value, acc, factor);
    }

    /** Same step as {@link #combine(int, int, int)}. */
    public static int hashInts(int value, int acc, int factor) {
        return combine(value, acc, factor);
    }

    /** Same step as {@link #combine(int, int, int)}. */
    public static int addHash(int value, int acc, int factor) {
        return combine(value, acc, factor);
    }

    /** Same step as {@link #combine(int, int, int)}. */
    public static int mix(int value, int acc, int factor) {
        return combine(value, acc, factor);
    }

    /** Same step as {@link #combine(int, int, int)}. */
    public static int mixInt(int value, int acc, int factor) {
        return combine(value, acc, factor);
    }

    /** Same step as {@link #combine(int, int, int)}. */
    public static int mixIntHash(int value, int acc, int factor) {
        return combine(value, acc, factor);
    }

    /** {@code (acc + hash(value)) * factor} for a float field. */
    public static int combineHash(int acc, float value, int factor) {
        return combine(acc, value, factor);
    }

    /** {@code (acc + hash(value)) * factor} for a float field. */
    public static int mixHash(int acc, float value, int factor) {
        return combine(acc, value, factor);
    }

    /** {@code (acc + hash(value)) * factor} for a boolean field. */
    public static int combineBoolean(int acc, int factor, boolean value) {
        return combine(acc, factor, value);
    }

    /** {@code (acc + hash(value)) * factor} for a boolean field. */
    public static int mixBoolean(int acc, int factor, boolean value) {
        return combine(acc, factor, value);
    }

    /** {@code (acc + hash(value)) * factor} for a nullable string field (null hashes to 0). */
    public static int hashString(int acc, int factor, String value) {
        return (acc + (value == null ? 0 : value.hashCode())) * factor;
    }

    /** Same step as {@link #hashString(int, int, String)}. */
    public static int mixStringHash(int acc, int factor, String value) {
        return hashString(acc, factor, value);
    }

    // ---- value between a prefix and a suffix -------------------------------------------------

    /** {@code prefix + value + suffix}. */
    public static String concat(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** {@code first + separator + second}. */
    public static String concat(String first, String separator, String second) {
        return first + separator + second;
    }

    /** Appends {@code value} and {@code suffix} to a started builder and returns the text. */
    public static String concat(int value, String suffix, StringBuilder sb) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /** {@code prefix + value + suffix}, the prefix given last. */
    public static String concatInt(int value, String suffix, String prefix) {
        return prefix + value + suffix;
    }

    /** {@code prefix + value + suffix}. */
    public static String format(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** {@code prefix + value + suffix}. */
    public static String formatInt(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** {@code prefix + value + suffix}. */
    public static String formatWithInt(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** {@code prefix + value + suffix}. */
    public static String formatMessage(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** {@code prefix + value + suffix}. */
    public static String buildMessage(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** {@code prefix + value + suffix}. */
    public static String surround(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** {@code prefix + value + suffix}. */
    public static String wrap(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** {@code prefix + value + suffix}. */
    public static String wrapValue(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** {@code open + value + close}, e.g. {@code <b>5</b>}. */
    public static String formatWithTags(Object value, String open, String close) {
        return open + value + close;
    }

    /** {@code first + separator + second}. */
    public static String formatThree(Object first, String separator, Object second) {
        return first + separator + second;
    }

    /** {@code first + separator + second}. */
    public static String join(Object first, String separator, Object second) {
        return first + separator + second;
    }

    /** {@code first + separator + second}. */
    public static String joinWith(Object first, String separator, Object second) {
        return first + separator + second;
    }

    /** Two values, each after its own label, then the closing text. */
    public static String formatIntPair(int first, int second, String firstLabel, String secondLabel, String close) {
        return firstLabel + first + secondLabel + second + close;
    }

    /** The text of an int value (purchase states and similar codes). */
    public static String toStringValue(int value) {
        return String.valueOf(value);
    }

    // ---- finishing a started StringBuilder ---------------------------------------------------

    /** Starts a builder with two labelled values and the next label. */
    public static StringBuilder startBuilder(String firstLabel, Object first, String secondLabel, Object second, String nextLabel) {
        StringBuilder sb = new StringBuilder(firstLabel);
        sb.append(first);
        sb.append(secondLabel);
        sb.append(second);
        sb.append(nextLabel);
        return sb;
    }

    /** Appends a label, a long value and the next label. */
    public static void appendWithLong(StringBuilder sb, String label, long value, String nextLabel) {
        sb.append(label);
        sb.append(value);
        sb.append(nextLabel);
    }

    /** Appends a label, a text value and the next label. */
    public static void appendWithString(StringBuilder sb, String label, String value, String nextLabel) {
        sb.append(label);
        sb.append(value);
        sb.append(nextLabel);
    }

    /** Appends each text in order. */
    public static void appendLines(StringBuilder sb, String... parts) {
        for (String part : parts) {
            sb.append(part);
        }
    }

    /** Appends the last value and the closing text, and returns the whole text. */
    public static String appendIntAndClose(int value, String close, StringBuilder sb) {
        sb.append(value);
        sb.append(close);
        return sb.toString();
    }

    /** Appends the last value and the closing text, and returns the whole text. */
    public static String appendAndClose(int value, String close, StringBuilder sb) {
        return appendIntAndClose(value, close, sb);
    }

    /** Appends the last value and the closing text, and returns the whole text. */
    public static String appendIntThen(int value, String close, StringBuilder sb) {
        return appendIntAndClose(value, close, sb);
    }

    /** Appends the last value and the closing character, and returns the whole text. */
    public static String appendIntClose(StringBuilder sb, int value, char close) {
        sb.append(value);
        sb.append(close);
        return sb.toString();
    }

    /** Appends the last value and the closing character, and returns the whole text. */
    public static String appendAndBuild(StringBuilder sb, int value, char close) {
        return appendIntClose(sb, value, close);
    }

    /** Appends a list and the closing character, and returns the whole text. */
    public static String appendListClose(StringBuilder sb, List<?> list, char close) {
        sb.append(list);
        sb.append(close);
        return sb.toString();
    }

    // ---- other ---------------------------------------------------------------------------------

    /**
     * Loose int parsing: the leading integer of {@code text} (after trimming), so "15" and "15z"
     * both give 15; {@code defaultValue} when there is none or it does not fit an int.
     * {@code mask} is the defaults mask of the generated call and does not change the result.
     */
    public static int parseInt(int mask, int defaultValue, String text) {
        if (text == null) {
            return defaultValue;
        }
        String s = text.trim();
        int end = 0;
        if (end < s.length() && (s.charAt(end) == '-' || s.charAt(end) == '+')) {
            end++;
        }
        int digitsStart = end;
        while (end < s.length() && Character.isDigit(s.charAt(end))) {
            end++;
        }
        if (end == digitsStart) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.substring(0, end));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The remembered interaction source of a clickable element: created on first composition
     * and stored in the current slot (the caller has just read the slot and found it empty).
     */
    public static Object createRemembered(Composer composer) {
        Object source = InteractionSourceKt.MutableInteractionSource();
        composer.updateRememberedValue(source);
        return source;
    }
}
