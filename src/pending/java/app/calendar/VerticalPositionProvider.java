package app.calendar;

public interface VerticalPositionProvider {
    /**
     * Returns the menu's vertical position from the anchor bounds, window size and menu height.
     */
    int calculatePosition(s5.k_2 anchorBounds, long windowSize, int menuHeight);
}
