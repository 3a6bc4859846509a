package app.text;

/** Appends to a StringBuilder in the order the debug messages of the map layers read. */
public final class StringBuilderUtils {

    private StringBuilderUtils() {
    }

    /**
     * Appends first, middle, second and suffix: (sb, true, ", valid: ", false, ", source: ") adds
     * "true, valid: false, source: ".
     */
    public static StringBuilder appendBooleans(StringBuilder sb, boolean first, String middle,
            boolean second, String suffix) {
        return sb.append(first).append(middle).append(second).append(suffix);
    }
}
