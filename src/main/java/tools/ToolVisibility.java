package tools;

/**
 * Visibility mode of a map-screen tool or panel, as stored (by name) in its list preference.
 */
public enum ToolVisibility {
    /** Always shown. */
    VISIBLE,
    /** Hidden together with the other auto-hiding controls. */
    AUTO_HIDE,
    /** Newer auto-hide rules. */
    AUTO_HIDE_V2,
    /** Never shown. */
    HIDDEN
}
