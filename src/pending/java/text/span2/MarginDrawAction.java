/*
 * Draws a rounded bullet for RoundedMarginSpan when invoked. The packed size becomes a rectangle
 * whose corners all use half of Size2.minDimension as their radius. Non-uniform corners are drawn
 * as a path translated to the offset; uniform ones are drawn directly as a round rectangle
 * spanning from offsetY minus to offsetY plus half of roundRect.a().
 */
package text.span2;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.geometry2.d_2;
import app.ui.common.CommonUtils;
import d4.q0_2;
import app.geometry2.Size2;
import paths.PathFactory;
import paths.PathHolder;
import paths.RoundRectHolder;
import app.camera8.LocusUtilKt;
import kotlin.jvm.functions.Function0;
import app.values.Unit2;

public final class MarginDrawAction implements Function0 {
    /**
     * Holds the packed bullet width in the high 32 bits and height in the low 32 bits, as built by
     * RoundedMarginSpan.
     */
    public final long timeStamp;
    public final int lineIndex;
    public final Canvas canvas;
    public final Paint paint;
    public final int offsetX;
    public final float offsetY;

    public MarginDrawAction(RoundedMarginSpan roundedMarginSpan, long size, int lineIndex, Canvas canvas, Paint paint, int offsetX, float offsetY) {
        this.timeStamp = size;
        this.lineIndex = lineIndex;
        this.canvas = canvas;
        this.paint = paint;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final Object invoke() {
        long size = this.timeStamp;
        // The radius is half of Size2.minDimension of the packed size and is applied to every
        // corner.
        float halfMin = Size2.minDimension(size) / 2.0f;
        // Same corner radius packed into both halves of a long.
        long cornerRadius = ((long) Float.floatToRawIntBits(halfMin) << 32) | (Float.floatToRawIntBits(halfMin) & 4294967295L);

        d_2 roundRect = CommonUtils.copyWithInsets(LocusUtilKt.rectFromOffsetAndSize(0L, size), cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        new RoundRectHolder(roundRect);
        float f = this.offsetX;
        Canvas canvas = this.canvas;
        Paint paint = this.paint;
        float f2 = this.offsetY;
        if (!CommonUtils.isUniform(roundRect)) {
            PathHolder pathHolder = PathFactory.create();
            q0_2.a(pathHolder, roundRect);
            canvas.save();
            // Save and restore keep this translation from leaking into later drawing on the shared
            // canvas.
            canvas.translate(f, f2 - (roundRect.a() / 2.0f));
            canvas.drawPath(pathHolder.path, paint);
            canvas.restore();
        } else {
            float radius = Float.intBitsToFloat((int) (roundRect.e >> 32));
            float top = f2 - (roundRect.a() / 2.0f);
            float lines = this.lineIndex;
            // The right edge scales roundRect.b() by lineIndex, so the drawn width is b() times
            // lineIndex, and a lineIndex of 0 gives zero width.
            canvas.drawRoundRect(f, top, (roundRect.b() * lines) + f, (roundRect.a() / 2.0f) + f2, radius, radius, paint);
        }
        return Unit2.instance;
    }
}
