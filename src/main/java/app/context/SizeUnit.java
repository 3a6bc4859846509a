package app.context;

/**
 * Constants keep declaration order; moving one changes ordinal() of those after it.
 */
public enum SizeUnit {
    /**
     * Auto.
     */
    AUTOMATIC,
    /**
     * Bytes.
     */
    B,
    /**
     * Kilobytes.
     */
    KB,
    /**
     * Megabytes.
     */
    MB
}
