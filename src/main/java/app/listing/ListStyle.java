package app.listing;

/**
 * Item list style type.
 */
public enum ListStyle {
    /** Standard list style, as a pure list. */
    STANDARD,
    /** List with padding around the content. */
    CARDS
}
