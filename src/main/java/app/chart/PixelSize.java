/*
 * Holds a fixed integer width and height, plus a mutable horizontal offset that starts at zero.
 */
package app.chart;

public final class PixelSize {
    public final int width;
    public final int height;
    public float offsetX;

    public PixelSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
