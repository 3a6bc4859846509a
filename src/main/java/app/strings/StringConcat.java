package app.strings;

/**
 * Small string builders for log and error messages.
 */
public final class StringConcat {

    private StringConcat() {
    }

    /**
     * Three parts joined in argument order, e.g. (" map ", path, " in same dir").
     */
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Two numbers each after its label: (5, 3, "index: ", ", size: ") gives "index: 5, size: 3".
     */
    public static String concat(int first, int second, String firstLabel, String secondLabel) {
        return firstLabel + first + secondLabel + second;
    }
}
