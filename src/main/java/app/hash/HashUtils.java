package app.hash;

/**
 * Hash steps for hashCode() implementations, SHA-1 of texts and small string builders for keys,
 * file names and messages.
 */
public final class HashUtils {

    private HashUtils() {
    }

    // ---- hash steps ---------------------------------------------------------------------------

    /** {@code (value + acc) * factor} for an int field. */
    public static int combineHash(int value, int acc, int factor) {
        return v1.HashUtils.combine(value, acc, factor);
    }

    /** {@code (value + acc) * factor} for an int field. */
    public static int mixInt(int value, int acc, int factor) {
        return v1.HashUtils.combine(value, acc, factor);
    }

    /** {@code (acc + hash(value)) * factor} for a float field. */
    public static int hashFloat(int acc, float value, int factor) {
        return v1.HashUtils.combine(acc, value, factor);
    }

    /** {@code (acc + hash(value)) * factor} for a boolean field. */
    public static int mixBoolean(int acc, int factor, boolean value) {
        return v1.HashUtils.combine(acc, factor, value);
    }

    // ---- digests ------------------------------------------------------------------------------

    /** SHA-1 of the UTF-8 text as 40 lower-case hex digits ("" for null). */
    public static String sha1Hex(String text) {
        return text == null ? "" : hashing.HashUtils.sha1Hex(text);
    }

    // ---- texts --------------------------------------------------------------------------------

    /** {@code prefix + value + suffix}, e.g. a preference key "KEY_S_TRACK_REC_" + 3 + "_PROF_NAME". */
    public static String buildKey(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** {@code prefix + value + suffix}. */
    public static String buildMessage(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** {@code prefix + value + suffix}. */
    public static String wrapInt(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** {@code prefix + id + suffix}, e.g. "track_breaks_" + 5 + ".lb". */
    public static String buildFileName(long id, String prefix, String suffix) {
        return prefix + id + suffix;
    }

    /** {@code prefix + id + suffix}. */
    public static String buildFileName(int id, String prefix, String suffix) {
        return prefix + id + suffix;
    }

    /**
     * {@code prefix + id + suffix} for a text id. From its caller (TrackRecorder's breaks file,
     * "track_breaks_" + the version type's id + ".lb"): the version type's id is a String.
     */
    public static String buildFileName(String id, String prefix, String suffix) {
        return prefix + id + suffix;
    }

    /** Appends prefix, value and suffix to sb. */
    public static void appendLabeledLong(StringBuilder sb, String prefix, long value, String suffix) {
        sb.append(prefix).append(value).append(suffix);
    }

    /** Appends the value and the suffix to sb and returns its whole text. */
    public static String appendIntClose(int value, String suffix, StringBuilder sb) {
        sb.append(value).append(suffix);
        return sb.toString();
    }

    /** Appends the value and the closing character to sb and returns its whole text. */
    public static String appendEnd(StringBuilder sb, int value, char end) {
        sb.append(value).append(end);
        return sb.toString();
    }
}
