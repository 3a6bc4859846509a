package app.context;

/**
 * Ordered smallest to largest; getScreenCategory picks one by screen pixel count.
 */
public enum ScreenCategory {
    /**
     * Ultra small screen.
     */
    SMALL,
    /**
     * Small screen.
     */
    MEDIUM,
    LARGE,
    /**
     * Large screen.
     */
    XLARGE,
    /**
     * Extra large screen.
     */
    XXLARGE
}
