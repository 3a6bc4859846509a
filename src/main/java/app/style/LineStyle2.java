/*
 * Holds one line style, fixed at construction: a width, an optional Bitmap2 pattern, a colour int,
 * an optional stroke Color2 and an outlined flag.
 */
package app.style;

public final class LineStyle2 implements Style {
    public final int width;
    public final Bitmap2 pattern;
    public final int color;
    public final Color2 strokeColor;
    public final boolean outlined;

    public LineStyle2(int width, Bitmap2 pattern, int color, Color2 strokeColor, boolean outlined) {
        super();
        this.width = width;
        this.pattern = pattern;
        this.color = color;
        this.strokeColor = strokeColor;
        this.outlined = outlined;
    }
}
