package app.overlay;

/**
 * Enumeration for mode of visibility of given item on the map.
 */
public enum VisibilityMode {

    /**
     * All items are visible.
     */
    ALL,

    /**
     * Only basic items are visible.
     */
    BASIC_ONLY,
}
