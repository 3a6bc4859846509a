package app.map.view

import android.graphics.Point
import app.screen.Anchor
import app.screen.AnchorBounds
import mapoverlay.VisibleArea
import kotlin.math.roundToInt

/**
 * The visible bounds of the map: the part of the map view that the panels of its screen leave
 * free ([area], view pixels, computed by MapPanelController from the feature manager's free
 * area). MapScreenView.parentBounds holds it; map items fit what they draw into it (arrows to
 * off-screen points, the end labels of grid lines).
 */
class ParentBounds(@JvmField val area: VisibleArea) : AnchorBounds {

    /**
     * For [anchor] "from_to": how far the free area's point "to" lies inside the whole view's
     * point "to", in the direction from "from" to "to" (0 along an axis the pair does not move on).
     */
    override fun getOffset(anchor: Anchor): Point {
        val box = area.shape.envelopeInternal
        if (box.isNull) {
            return Point(0, 0)
        }
        val dx = anchor.toX - anchor.fromX
        val dy = anchor.toY - anchor.fromY
        val viewToX = anchor.toX * area.width
        val viewToY = anchor.toY * area.height
        val freeToX = box.minX + anchor.toX * box.width
        val freeToY = box.minY + anchor.toY * box.height
        return Point(
            (Math.signum(dx) * (viewToX - freeToX)).roundToInt(),
            (Math.signum(dy) * (viewToY - freeToY)).roundToInt()
        )
    }
}
