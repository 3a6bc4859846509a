package app.gallery;

/**
 * Visibility of an element
 */
public enum ViewVisibility {
    /**
     * Element is visible
     */
    VISIBLE,
    /**
     * Element is hidden
     */
    HIDDEN,
    /**
     * Third state besides VISIBLE and HIDDEN; code switching on this enum has to cover it.
     */
    TRANSPARENT
}
