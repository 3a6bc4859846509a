package app.ui6;

/**
 * How a screen or dialog shows its header: FULLSCREEN fills the window (a toolbar with the
 * navigation icon: close or back), WINDOWED is a dialog in a window (a dialog title), TITLE is
 * the title row of a bottom sheet or panel.
 * <p>
 * The callers name the same modes under other names too; those are aliases of the three
 * constants, so a comparison or an ordinal gives the same result whichever name was used.
 */
public enum FullScreenMode {
    FULLSCREEN,
    WINDOWED,
    TITLE;

    public static final FullScreenMode FULL_SCREEN = FULLSCREEN;
    public static final FullScreenMode FULL = FULLSCREEN;
    /** A full screen with a back or close navigation icon (a menu screen). */
    public static final FullScreenMode DRAWER = FULLSCREEN;
    public static final FullScreenMode SHARE = FULLSCREEN;

    public static final FullScreenMode DEFAULT = WINDOWED;
    public static final FullScreenMode STANDARD = WINDOWED;
    public static final FullScreenMode DIALOG = WINDOWED;

    public static final FullScreenMode HEADER = TITLE;
    public static final FullScreenMode Y = TITLE;
}
