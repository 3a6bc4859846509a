package iconbuilder

/** Shape of the background drawn behind an [IconOverlay]. */
enum class OverlayShape {
    /** A square with rounded corners. */
    ROUNDED,

    /** A circle. */
    CIRCLE,
}
