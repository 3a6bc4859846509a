package strings;

/**
 * String building helpers for messages: the pieces are joined in the order the message reads.
 */
public final class StringConcat {

    private StringConcat() {
    }

    /** All parts joined ("null" for null parts). */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** prefix followed by the value, appended to sb; returns the whole text of sb. */
    public static String appendInt(int value, String prefix, StringBuilder sb) {
        sb.append(prefix).append(value);
        return sb.toString();
    }

    /** prefix + value + suffix. */
    public static String concatLongStrings(long value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** prefix + value + suffix. */
    public static String wrap(long value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** prefix followed by the object. */
    public static String concatObject(Object obj, String prefix) {
        return prefix + obj;
    }
}
