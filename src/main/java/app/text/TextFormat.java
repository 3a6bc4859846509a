package app.text;

/**
 * Small text builders for log and status messages.
 */
public final class TextFormat {

    private TextFormat() {
    }

    /**
     * The value between a prefix and a suffix, e.g. ("a.xml", "setTheme(", ")") gives
     * "setTheme(a.xml)".
     */
    public static String enclose(Object value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }
}
