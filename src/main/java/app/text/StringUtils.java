package app.text;

import java.util.List;

/** Small string builders of the toString and log texts. */
public final class StringUtils {

    private StringUtils() {
    }

    /** prefix + the list's text + suffix, e.g. "Event(items=" + "[a, b]" + ")". */
    public static String wrap(String prefix, String suffix, List<?> list) {
        return prefix + list + suffix;
    }

    /** Same as {@link #wrap(String, String, List)}. */
    public static String wrapWithPrefix(String prefix, String suffix, List<?> list) {
        return wrap(prefix, suffix, list);
    }

    /** prefix + text + middle + value + suffix, e.g. "Page(id=" + "x" + ", page=" + 2 + ")". */
    public static String concat(int value, String prefix, String text, String middle, String suffix) {
        return prefix + text + middle + value + suffix;
    }

    /** Same as {@link #concat(int, String, String, String, String)}. */
    public static String concatWithInt(int value, String prefix, String text, String middle, String suffix) {
        return concat(value, prefix, text, middle, suffix);
    }
}
