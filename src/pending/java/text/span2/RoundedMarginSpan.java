/*
 * Leading-margin span that paints a filled rounded bullet at the start of its own span.
 * drawLeadingMargin packs the bullet size, hands it with the canvas, paint and position to a
 * MarginDrawAction and restores the paint style afterwards. getLeadingMargin reports the indent
 * from the difference between the total width and the bullet plus spacing.
 */
package text.span2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

import kotlin.math.MathKt;

public final class RoundedMarginSpan implements LeadingMarginSpan {
    public final float bulletWidth;
    public final float bulletHeight;
    public final int marginStart;
    public final int marginWidth;

    public RoundedMarginSpan(float bulletWidth, float bulletHeight, float spacing, androidx.compose.ui.unit.Density density, float totalWidth) {
        this.bulletWidth = bulletWidth;
        this.bulletHeight = bulletHeight;
        this.marginStart = MathKt.roundToInt(bulletWidth + spacing);
        // Example: bulletWidth 10 and spacing 6 give marginStart 16; totalWidth 30 then gives
        // marginWidth 14.
        this.marginWidth = MathKt.roundToInt(totalWidth) - this.marginStart;
    }

    @Override
    public final void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        if (canvas != null) {
            float centerY = (top + bottom) / 2.0f;
            // The bullet starts marginStart to the left of x, clamped at 0.
            int left = x - this.marginStart;
            if (left < 0) {
                left = 0;
            }
            text.getClass();
            // Draws only on the line where this span begins, and never without a paint.
            if (((Spanned) text).getSpanStart(this) != start || paint == null) {
                return;
            }
            Paint.Style style = paint.getStyle();
            // Fill style is forced for the bullet; the original style is restored after drawing.
            paint.setStyle(Paint.Style.FILL);
            // Width and height packed into a single long.
            long size = ((long) Float.floatToRawIntBits(this.bulletWidth) << 32) | (Float.floatToRawIntBits(this.bulletHeight) & 4294967295L);
            // The layout direction argument fills the action's lineIndex slot.
            MarginDrawAction marginDrawAction = new MarginDrawAction(this, size, dir, canvas, paint, left, centerY);
            Number previousAlpha = null;
            if (!Float.isNaN(Float.NaN)) {
                previousAlpha = Integer.valueOf(paint.getAlpha());
                paint.setAlpha((int) (float) Math.rint(Double.NaN));
            }
            marginDrawAction.invoke();
            if (previousAlpha != null) {
                paint.setAlpha(previousAlpha.intValue());
            }
            paint.setStyle(style);
        }
    }

    @Override
    public final int getLeadingMargin(boolean first) {
        int width = this.marginWidth;
        // A non-negative marginWidth yields 0; a negative one yields its magnitude, so -4 gives 4.
        return width >= 0 ? 0 : Math.abs(width);
    }
}
