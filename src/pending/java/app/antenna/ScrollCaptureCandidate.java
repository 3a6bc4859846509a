package app.antenna;

import androidx.compose.ui.unit.IntRect;

import ui.semantics.ShowMessageEvent;

import app.dispatch17.z0_2;

/**
 * Immutable record of one scrollable node found during traversal: its depth, its viewport bounds
 * in window coordinates and its layout coordinates.
 */
public final class ScrollCaptureCandidate {
    public final ShowMessageEvent node;
    public final int depth;
    public final IntRect viewportBoundsInWindow;
    public final z0_2 coordinates;

    public ScrollCaptureCandidate(ShowMessageEvent node, int depth, IntRect viewportBoundsInWindow, z0_2 coordinates) {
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
