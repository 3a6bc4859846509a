package geometry;

/**
 * Width and height of an area on the screen, in pixels (MapScreenView.getTouchedMarker uses it as
 * the hit box of the map-centre cross icon).
 */
public final class ScreenSize {
    public final int width;
    public final int height;

    public ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "ScreenSize(" + width + "x" + height + ")";
    }
}
