package app.ui4;

/**
 * Settings for {@link ClearButtonTouchListener}
 */
public enum ClearButtonMode {
    /** Never show icon. */
    NEVER,
    /** Only show when editing. */
    EDITING,
    /** Show unless editing. */
    UNLESS_EDITING,
    /** Always show icon. */
    ALWAYS,
}
