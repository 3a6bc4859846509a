/*
 * Immutable description of one text label: position, colour, text, alignment, font, rotation and
 * optional dash and outline patterns.
 */
package geo;

import app.style.Color2;

import java.util.Arrays;

public final class TextLabel {

    public final float originX;

    public final float originY;

    public final float halfWidth;

    public final float halfHeight;

    public final int colorArgb;

    public final String text;

    public final int alignment;

    public final Color2 font;

    public final float rotation;

    public final float[] dashPattern;

    public final float[] outlinePattern;

    public TextLabel(float originX, float originY, float measuredWidth, float measuredHeight,
        int colorArgb, String text, int alignment, Color2 font, float rotation, float[] dashPattern,
        float[] outlinePattern) {
        // The text must not be null; getClass throws NullPointerException otherwise.
        text.getClass();
        this.originX = originX;
        this.originY = originY;
        this.colorArgb = colorArgb;
        this.text = text;
        this.alignment = alignment;
        this.font = font;
        this.rotation = rotation;
        // Both patterns are copied, so later changes to the caller's arrays do not alter the
        // label; null stays null.
        this.dashPattern = dashPattern != null ? Arrays.copyOf(dashPattern, dashPattern.length) : null;
        this.outlinePattern = outlinePattern != null ? Arrays.copyOf(outlinePattern, outlinePattern.length) : null;
        // The half extents add 2 units of padding on each side; for example, a measured width of
        // 40 gives a halfWidth of 22.
        this.halfWidth = measuredWidth / 2.0f + 2.0f;
        this.halfHeight = measuredHeight / 2.0f + 2.0f;
    }
}
