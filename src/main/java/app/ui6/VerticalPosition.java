/*
 * Two vertical placements, each mapped to the end-aligned Alignment at the top or bottom edge.
 */
package app.ui6;

import androidx.compose.ui.Alignment;

public enum VerticalPosition {
    TOP(Alignment.Companion.getTopEnd()),
    BOTTOM(Alignment.Companion.getBottomEnd());
    
    public final Alignment alignment;

    VerticalPosition(Alignment alignment) {
        this.alignment = alignment;
    }
}
