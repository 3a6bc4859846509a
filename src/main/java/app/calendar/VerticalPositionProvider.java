/*
 * Computes a menu's vertical position from the anchor bounds, the window size and the menu height.
 */
package app.calendar;

public interface VerticalPositionProvider {
    int calculatePosition(androidx.compose.ui.unit.IntRect anchorBounds, long windowSize, int menuHeight);
}
