package strings;

/**
 * String builders started with a message's leading pieces, for callers that append the rest.
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    /** {@code first}, then {@code value}, then {@code second}: "lat: " + 50.1 + ", lon: ". */
    public static StringBuilder build(String first, String second, double value) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(value);
        sb.append(second);
        return sb;
    }

    /**
     * {@code first}, {@code start}, {@code second}, {@code end}, {@code third}: the head of a
     * message about the range from start to end.
     */
    public static StringBuilder ofRange(int start, int end, String first, String second, String third) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(start);
        sb.append(second);
        sb.append(end);
        sb.append(third);
        return sb;
    }
}
