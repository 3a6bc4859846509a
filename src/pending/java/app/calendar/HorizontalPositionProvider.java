package app.calendar;

public interface HorizontalPositionProvider {
    /**
     * Returns the menu's horizontal position from the anchor bounds, window size, menu width and
     * direction.
     */
    int calculatePosition(s5.k_2 anchorBounds, long windowSize, int menuWidth, s5.m layoutDirection);
}
