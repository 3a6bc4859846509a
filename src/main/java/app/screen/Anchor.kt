package app.screen

/**
 * A pair of points of a screen rectangle, named "from_to": the first two letters name the point
 * the offset is taken from, the last two the point it is taken to (first letter horizontal:
 * L left, C centre, R right; second letter vertical: T top, C centre, B bottom). Each point is
 * given as fractions of the rectangle's width and height.
 */
enum class Anchor(
    @JvmField val fromX: Float,
    @JvmField val fromY: Float,
    @JvmField val toX: Float,
    @JvmField val toY: Float
) {
    /** From the centre to the middle of the right edge. */
    CC_RC(0.5f, 0.5f, 1.0f, 0.5f),

    /** From the centre to the middle of the bottom edge. */
    CC_CB(0.5f, 0.5f, 0.5f, 1.0f);
}
