package app.hotspot;

/**
 * Symbols drawn along a line over its base. The order is the order of the pattern list in the line
 * style dialog (its index is taken as the ordinal) and is stored in line styles by ordinal.
 */
public enum LinePattern {
    DOTTED,
    DASHED_1,
    DASHED_2,
    DASHED_3,
    SPECIAL_1,
    SPECIAL_2,
    SPECIAL_3,
    ARROW_1,
    ARROW_2,
    ARROW_3,
    CROSS_1,
    CROSS_2;

    /** Number of patterns. */
    public static int count() {
        return values().length;
    }
}
