package strings;

/**
 * Small string helpers used when building texts and descriptions.
 */
public final class HashUtils {

    private HashUtils() {
    }

    /** All parts joined ("null" for null parts). */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** prefix + value + suffix (" (" + 3 + ")" gives " (3)"). */
    public static String wrap(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** Appends the value and the suffix to sb and returns its whole text. */
    public static String appendInt(int value, String suffix, StringBuilder sb) {
        sb.append(value).append(suffix);
        return sb.toString();
    }

    /** Appends prefix, value and suffix to sb. */
    public static void appendLong(StringBuilder sb, String prefix, long value, String suffix) {
        sb.append(prefix).append(value).append(suffix);
    }

    /** Appends the value and the closing character to sb and returns its whole text. */
    public static String appendAndFinish(StringBuilder sb, Object value, char end) {
        sb.append(value).append(end);
        return sb.toString();
    }

    /** The text from start without its last count characters ("dir/" with 1 gives "dir"). */
    public static String dropLast(int count, int start, String text) {
        int end = Math.max(start, text.length() - Math.max(0, count));
        return text.substring(start, end);
    }

    /** Same as dropLast ("map_split" with 6 gives "map"). */
    public static String cutEnd(int count, int start, String text) {
        return dropLast(count, start, text);
    }
}
