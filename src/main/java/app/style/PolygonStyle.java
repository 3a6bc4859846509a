/*
 * Describes how a polygon is filled and outlined: a z-index, a fill colour int, and an optional
 * border, bitmap pattern and hatch colour. The second constructor always passes a null bitmap and
 * lets a bit mask override two arguments before delegating.
 */
package app.style;

public final class PolygonStyle implements Style {
    public final int zIndex;
    public final int fillColor;
    public final Color2 borderColor;
    public final float borderWidth;
    public final Bitmap2 bitmapPattern;
    public final Color2 hatchColor;

    public PolygonStyle(int zIndex, int fillColor, Color2 borderColor, float borderWidth, Bitmap2 bitmapPattern, Color2 hatchColor) {
        super();
        this.zIndex = zIndex;
        this.fillColor = fillColor;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        this.bitmapPattern = bitmapPattern;
        this.hatchColor = hatchColor;
    }

    // Bits in defaultsMask select default values for the border width (8) and hatch color (32).
    public PolygonStyle(int zIndex, int fillColor, Color2 borderColor, float borderWidth, Color2 hatchColor, int defaultsMask) {
        // For example, mask 40 (8+32) gives a width of 0.5 and no hatch colour, whatever was
        // passed.
        this(zIndex, fillColor, borderColor, (defaultsMask & 8) != 0 ? 0.5f : borderWidth, null, (defaultsMask & 32) != 0 ? null : hatchColor);
    }
}
