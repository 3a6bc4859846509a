package strings;

/**
 * Text checks and small builders for toString() texts.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for text that is not null and not only whitespace. */
    public static boolean hasText(CharSequence text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Same as hasText. */
    public static boolean isValid(CharSequence text) {
        return hasText(text);
    }

    /** True for null or "". */
    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True for null or text of whitespace only. */
    public static boolean isBlank(CharSequence text) {
        return !hasText(text);
    }

    /** Appends value, then the three texts, to sb. */
    public static void appendIntAndStrings(int value, String text1, Object text2, String text3, StringBuilder sb) {
        sb.append(value).append(text1).append(text2).append(text3);
    }

    /** Appends the value and the suffix to sb and returns its whole text. */
    public static String appendBoolean(String suffix, StringBuilder sb, boolean value) {
        sb.append(value).append(suffix);
        return sb.toString();
    }

    /** Appends prefix, value and suffix to sb and returns its whole text. */
    public static String appendStrings(StringBuilder sb, String prefix, Object value, String suffix) {
        sb.append(prefix).append(value).append(suffix);
        return sb.toString();
    }

    /**
     * The text without its last count characters (a relative folder path such as "mapsOnline/"
     * gives the title "mapsOnline"); null gives "" and a shorter text gives "".
     */
    public static String formatTitle(int count, String text) {
        if (text == null) {
            return "";
        }
        return text.substring(0, Math.max(0, text.length() - Math.max(0, count)));
    }
}
