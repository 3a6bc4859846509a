package app.graphics;

/** Outline of a badge drawn by {@link BadgeDrawer}. */
public enum BadgeShape {
    /** Rounded rectangle with fully rounded ends: a circle for short content, a pill for longer text. */
    ROUNDED,
    /** Always a circle. */
    CIRCLE
}
