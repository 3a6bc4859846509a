package text;

/** Joins of label texts, as the map label renderer builds them. */
public final class TextConcat {

    private TextConcat() {
    }

    /**
     * The parts one after another, each as its string form (null gives "null", as in a Kotlin
     * string template): ("Peak", " (", "812 m", ")") gives "Peak (812 m)".
     */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
