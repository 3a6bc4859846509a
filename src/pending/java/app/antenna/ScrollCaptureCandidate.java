package app.antenna;

import app.units2.LayoutContext;

import ui.semantics.ShowMessageEvent;

import app.dispatch17.z0_2;

/**
 * Immutable record of one scrollable node found during traversal: its depth, its viewport bounds
 * in window coordinates and its layout coordinates.
 */
public final class ScrollCaptureCandidate {
    public final ShowMessageEvent node;
    public final int depth;
    public final LayoutContext viewportBoundsInWindow;
    public final z0_2 coordinates;

    public ScrollCaptureCandidate(ShowMessageEvent node, int depth, LayoutContext viewportBoundsInWindow, z0_2 coordinates) {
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
