/*
 * Describes zoom behaviour as a Compose modifier element. create builds a ZoomableNode from the
 * element's fields, and update pushes those fields into an existing node when Compose reuses it.
 * equals and hashCode decide whether Compose needs to call update. They compare the zoom state,
 * propagation mode, double-tap action and wheel mode by identity, and onTap by equality.
 * zoomEnabled is always true here, and the other flags shown in toString and hashCode are fixed
 * constants.
 */
package app.zoom

import app.geometry2.Offset
import androidx.compose.ui.node.ModifierNodeElement as NodeElement
import kotlin.jvm.functions.Function1

internal class ZoomableElement(
    val zoomState: ZoomState,
    val scrollGesturePropagation: ScrollGesturePropagation,
    val onTap: Function1<Offset, Unit>?,
    val onDoubleTap: DoubleTapAction,
    val mouseWheelZoom: MouseWheelZoomMode,
) : NodeElement<app.zoom.ZoomableNode>() {
    override fun create(): ZoomableNode = ZoomableNode(
        this.zoomState,
        this.scrollGesturePropagation,
        this.onTap,
        this.onDoubleTap,
        this.mouseWheelZoom,
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZoomableElement) return false
        if (this.zoomState !== other.zoomState) return false
        if (this.scrollGesturePropagation !== other.scrollGesturePropagation) return false
        if (this.onTap != other.onTap) return false
        if (this.onDoubleTap !== other.onDoubleTap) return false
        if (this.mouseWheelZoom !== other.mouseWheelZoom) return false
        return true
    }

    /**
     * When the zoom state object changes, the new state first takes the node's current size and
     * recomputes its bounds, so it matches the already measured layout before the node switches to
     * it.
     */
    override fun update(node: ZoomableNode) {
        val oldState = node.zoomState
        if (oldState != this.zoomState) {
            val contentSize = node.size
            // 9205357640488583168L is the packed form of an unspecified size
            this.zoomState.contentSize = if (contentSize == 9205357640488583168L) 0L else contentSize
            this.zoomState.updateBounds()
            node.zoomState = this.zoomState
        }
        node.zoomEnabled = true
        node.scrollGesturePropagation = this.scrollGesturePropagation
        // Runs before the handlers are overwritten below, so it compares the node's old values; a
        // change in whether onTap exists invalidates the layout.
        if ((this.onTap != null) != (node.onTap != null) || false != (node.onDoubleTap == null)) {
            node.layoutNode.invalidateLayout()
        }
        node.onTap = this.onTap
        node.onDoubleTap = this.onDoubleTap
        node.mouseWheelZoom = this.mouseWheelZoom
    }

    /**
     * Mixes in the fixed flag constants in the same order as toString; fields that are equal by
     * identity always give equal hashes, so this stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = this.zoomState.hashCode()
        result = 31 * result + true.hashCode()
        result = 31 * result + false.hashCode()
        result = 31 * result + false.hashCode()
        result = 31 * result + scrollGesturePropagation.hashCode()
        result = 31 * result + (onTap?.hashCode() ?: 0)
        result = 31 * result + onDoubleTap.hashCode()
        result = 31 * result + 0
        result = 31 * result + mouseWheelZoom.hashCode()
        return 31 * result + false.hashCode()
    }

    override fun toString(): String {
        return "ZoomableElement(zoomState=${this.zoomState}, zoomEnabled=${true}, enableOneFingerZoom=${false}, snapBackEnabled=${false}, scrollGesturePropagation=${this.scrollGesturePropagation}, onTap=${this.onTap}, onDoubleTap=${this.onDoubleTap}, onLongPress=${null}, mouseWheelZoom=${this.mouseWheelZoom}, enableNestedScroll=${false})"
    }
}
