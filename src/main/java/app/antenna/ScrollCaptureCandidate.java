/*
 * Immutable record of one scroll capture candidate found while walking the semantics tree: the
 * node, its depth, its viewport in window coordinates and its layout coordinates, which
 * ScrollCaptureHelper uses to choose a candidate and build the capture target.
 */
package app.antenna;

import androidx.compose.ui.unit.IntRect;

import androidx.compose.ui.semantics.SemanticsNode;

import androidx.compose.ui.layout.LayoutCoordinates;

public final class ScrollCaptureCandidate {
    public final SemanticsNode node;
    public final int depth;
    public final IntRect viewportBoundsInWindow;
    public final LayoutCoordinates coordinates;

    public ScrollCaptureCandidate(SemanticsNode node, int depth, IntRect viewportBoundsInWindow, LayoutCoordinates coordinates) {
        this.node = node;
        this.depth = depth;
        this.viewportBoundsInWindow = viewportBoundsInWindow;
        this.coordinates = coordinates;
    }

    @Override
    public final String toString() {
        return "ScrollCaptureCandidate(node=" + node + ", depth=" + depth + ", " +
            "viewportBoundsInWindow=" + viewportBoundsInWindow + ", coordinates=" + coordinates + ")";
    }
}
