/*
 * Describes a painter modifier as an immutable element. Compose calls create once to build a
 * SubcomposePainterNode from these values, then calls update when a new element is not equal to
 * the previous one, and update copies the values onto the node. equals and hashCode cover all
 * seven values, so a change to any of them leads to update.
 */
package app.compose2

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.invalidateMeasurement
import androidx.compose.ui.node.invalidateSemantics

internal class SubcomposePainterElement(
    private val painter: Painter,
    private val alignment: Alignment,
    private val contentScale: ContentScale,
    private val alpha: Float,
    private val colorFilter: ColorFilter?,
    private val clipToBounds: Boolean,
    private val contentDescription: String?
) : ModifierNodeElement<SubcomposePainterNode>() {
    override fun create(): SubcomposePainterNode = SubcomposePainterNode().also {
        it.alignment = alignment
        it.contentScale = contentScale
        it.alpha = alpha
        it.colorFilter = colorFilter
        it.clipToBounds = clipToBounds
        it.contentDescription = contentDescription
        it.painter = painter
    }

    override fun update(node: SubcomposePainterNode) {
        // Read before the painter is replaced two lines below; otherwise both sides would be the
        // new painter and a size change would never be seen.
        val prevSize = node.painter.intrinsicSize
        val sizeChanged = prevSize != painter.intrinsicSize
        node.painter = painter

        node.alignment = alignment
        node.contentScale = contentScale
        node.alpha = alpha
        node.colorFilter = colorFilter
        node.clipToBounds = clipToBounds

        // Semantics are invalidated only when the description text changes, and measurement only
        // when the intrinsic size changes, for example from 24x24 to 48x48; draw is always
        // invalidated, because any of the other values can change what is drawn.
        if (node.contentDescription != contentDescription) {
            node.contentDescription = contentDescription
            node.invalidateSemantics()
        }

        if (sizeChanged) {
            node.invalidateMeasurement()
        }

        node.invalidateDraw()
    }

    /**
     * A null colorFilter or contentDescription adds 0.
     */
    override fun hashCode(): Int {
        var result = painter.hashCode()
        result = 31 * result + alignment.hashCode()
        result = 31 * result + contentScale.hashCode()
        result = 31 * result + alpha.hashCode()
        result = 31 * result + (colorFilter?.hashCode() ?: 0)
        result = 31 * result + clipToBounds.hashCode()
        result = 31 * result + (contentDescription?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubcomposePainterElement) return false
        // Floats go through compareTo, which matches Float.hashCode: NaN equals NaN, while 0.0f
        // and -0.0f are unequal.
        return painter == other.painter &&
                alignment == other.alignment &&
                contentScale == other.contentScale &&
                alpha.compareTo(other.alpha) == 0 &&
                colorFilter == other.colorFilter &&
                clipToBounds == other.clipToBounds &&
                contentDescription == other.contentDescription
    }

    override fun toString(): String =
        "SubcomposeContentPainterElement(" +
                "painter=$painter, " +
                "alignment=$alignment, " +
                "contentScale=$contentScale, " +
                "alpha=$alpha, " +
                "colorFilter=$colorFilter, " +
                "clipToBounds=$clipToBounds, " +
                "contentDescription=$contentDescription" +
                ")"
}
