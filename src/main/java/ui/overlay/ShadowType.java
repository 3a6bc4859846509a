package ui.overlay;

/**
 * Shadow drawn by a {@link CalloutDrawable}; null draws none. INNER_TOP casts the themed shadow
 * upwards along the callout's top edge.
 */
public enum ShadowType {
    INNER_TOP
}
