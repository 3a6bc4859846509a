package app.context;

/**
 * ordinal() values follow declaration order, with DYNAMIC last.
 */
public enum CoordinateFormat {
    /**
     * Minutes and seconds.
     */
    MM_SS,
    /**
     * Hours and minutes.
     */
    HH_MM,
    /**
     * Hours, minutes and seconds.
     */
    HH_MM_SS,
    /**
     * Dynamic format.
     */
    DYNAMIC
}
