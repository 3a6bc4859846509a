/*
 * Shape that draws a horizontal or vertical line as a filled rectangle. The rectangle's thickness
 * comes from a stroke width converted to pixels through the context. Equality and hashing add the
 * stroke width to those of the base shape.
 */
package app.map.shapes;

import app.graphics.ShapeOutline;

import app.map.state.DelegatingContext;

import app.units2.Dp;

import chart.theme.Fill;

public final class ThickLine extends BaseShape {
    public final float strokeWidth;

    public ThickLine(float strokeWidth, ShapeOutline shape, Fill fillBrush, Fill strokeBrush) {
        super(0.0f, shape, fillBrush, strokeBrush);
        this.strokeWidth = strokeWidth;
    }

    public static void drawHorizontal(ThickLine this$0, DelegatingContext context, float x0, float x1, float y) {
        // Half the stroke in pixels is applied on each side of y; for example, if toPx gives 4, a
        // line at y=10 fills 8 to 12.
        float strokePx = context.base.toPx(this$0.strokeWidth) * 1.0f / 2.0f;
        this$0.drawRect(context, x0, y - strokePx, x1, y + strokePx);
    }

    public static void drawVertical(ThickLine this$0, DelegatingContext context, float x, float y0, float y1) {
        // Half the stroke in pixels is applied on each side of x, so the rectangle is centred on
        // the line.
        float strokePx = context.base.toPx(this$0.strokeWidth) * 1.0f / 2.0f;
        this$0.drawRect(context, x - strokePx, y0, x + strokePx, y1);
    }

    @Override
    public boolean equals(Object other) {
        // Requires base-shape equality as well as an equal stroke width compared through
        // Dp.areEqual.
        return super.equals(other)
                && other instanceof ThickLine
                && Dp.areEqual(strokeWidth, ((ThickLine) other).strokeWidth);
    }

    @Override
    public int hashCode() {
        // Combines the base hash with the stroke width's float hash, using the multiplier 31.
        return 31 * super.hashCode() + Float.hashCode(strokeWidth);
    }
}
