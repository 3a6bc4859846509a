/*
 * Computes a menu's horizontal position from the anchor bounds, the window size, the menu width
 * and the layout direction.
 */
package app.calendar;

public interface HorizontalPositionProvider {
    int calculatePosition(androidx.compose.ui.unit.IntRect anchorBounds, long windowSize, int menuWidth, androidx.compose.ui.unit.LayoutDirection layoutDirection);
}
