package app.text2;

import java.util.List;
import kotlin.text.StringsKt;

/**
 * Text helpers under the name that the first commit's files call: each hands on to the Kotlin
 * library's own (kotlin.text.StringsKt).
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** As StringsKt.requireNonNegativeLimit. */
    public static void checkLimit(int limit) {
        StringsKt.requireNonNegativeLimit(limit);
    }

    /** As StringsKt.contains. */
    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** As StringsKt.endsWith. */
    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }

    /** As StringsKt.equals. */
    public static boolean equals(String text, String other, boolean ignoreCase) {
        return StringsKt.equals(text, other, ignoreCase);
    }

    /** As StringsKt.isBlank. */
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** As StringsKt.last. */
    public static char lastChar(CharSequence text) {
        return StringsKt.last(text);
    }

    /** As StringsKt.getLastIndex. */
    public static int lastIndex(CharSequence text) {
        return StringsKt.getLastIndex(text);
    }

    /** As StringsKt.requireNonNegativeLimit. */
    public static void requireNonNegativeLimit(int limit) {
        StringsKt.requireNonNegativeLimit(limit);
    }

    /** As StringsKt.split. */
    public static List<String> split(CharSequence text, String[] delimiters, boolean ignoreCase, int limit) {
        return StringsKt.split(text, delimiters, ignoreCase, limit);
    }

    /** As StringsKt.startsWith. */
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** As StringsKt.trim. */
    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }
}
