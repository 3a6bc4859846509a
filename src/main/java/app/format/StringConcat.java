package app.format;

/** String joins that the map layers build their keys with. */
public final class StringConcat {

    private StringConcat() {
    }

    /** The prefix followed by the number: ("MAP_ITEM_COVERAGE_", 12) gives "MAP_ITEM_COVERAGE_12". */
    public static String concatWithInt(String prefix, int value) {
        return prefix + value;
    }
}
