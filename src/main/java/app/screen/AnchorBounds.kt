package app.screen

import android.graphics.Point

/**
 * Bounds on the screen that differ from the whole view they lie in, measured at [Anchor] points.
 */
interface AnchorBounds {

    /**
     * How far, in pixels, the bounds' reach from the anchor's first point to its second falls
     * short of the whole view's reach: zero where nothing covers that side, positive by the
     * covered width or height.
     */
    fun getOffset(anchor: Anchor): Point
}
