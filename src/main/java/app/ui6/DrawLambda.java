/*
 * Draws the node's content, then a horizontal line across its full width in a color that
 * ColorFormat.withAlpha derives from the current progressState value and size. Mode 1 puts the
 * line half a dp below the top, and mode 3 puts it half a dp above the bottom, each one dp thick
 * at the scope's density. Points are packed as two float bit patterns, with x in the high 32 bits
 * and y in the low 32.
 */
package app.ui6;

import d4.ColorFormat;
import kotlin.Unit;
import androidx.compose.runtime.State;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

public final class DrawLambda implements Function1 {
    public final int mode;
    public final long size;
    public final State progressState;

    public DrawLambda(long size, State progressState, int mode) {
        this.mode = mode;
        this.size = size;
        this.progressState = progressState;
    }

    // from its sites: o0(x) is Density.toPx of x dp (x times the density), the scope's a() is
    // ContentDrawScope.drawContent and scope.a.d() its size (DrawScopeSizes.packedSize).
    @Override
    public final Object invoke(Object o) {
        switch (this.mode) {
            case 1:
                ContentDrawScope scope2 = (ContentDrawScope) o;
                scope2.getClass();
                // Content is drawn first, so the line paints over it.
                scope2.drawContent();
                // The state is read on each draw, so the current value is used; a non-Number value
                // throws ClassCastException.
                long v2 = ColorFormat.withAlpha(((Number) this.progressState.getValue()).floatValue(), this.size);
                // Offsetting by half the one-dp stroke keeps the line inside the bounds: at
                // density 2 the centre is at y = 1 px and the 2 px stroke covers 0 to 2.
                float top2 = 0.5f * scope2.getDensity();
                long topLeft2 = ((long) Float.floatToRawIntBits(0.0f) << 32) | (Float.floatToRawIntBits(top2) & 4294967295L);
                float left2 = Float.intBitsToFloat((int) (DrawScopeSizes.packedSize(scope2) >> 32));
                float right2 = 0.5f * scope2.getDensity();
                DrawLines.drawLine(scope2, v2, topLeft2, ((long) Float.floatToRawIntBits(left2) << 32) | (Float.floatToRawIntBits(right2) & 4294967295L), 1.0f * scope2.getDensity());
                return Unit.INSTANCE;
            case 3:
                ContentDrawScope scope4 = (ContentDrawScope) o;
                scope4.getClass();
                scope4.drawContent();
                long v4 = ColorFormat.withAlpha(((Number) this.progressState.getValue()).floatValue(), this.size);
                long c2 = DrawScopeSizes.packedSize(scope4);
                // Example: a height of 100 px at density 2 gives y = 100 - 1 = 99, so the 2 px
                // stroke spans 98 to 100.
                float top4 = Float.intBitsToFloat((int) (c2 & 4294967295L)) - 0.5f * scope4.getDensity();
                long topLeft4 = ((long) Float.floatToRawIntBits(0.0f) << 32) | (Float.floatToRawIntBits(top4) & 4294967295L);
                float left4 = Float.intBitsToFloat((int) (c2 >> 32));
                float right4 = Float.intBitsToFloat((int) (c2 & 4294967295L)) - 0.5f * scope4.getDensity();
                DrawLines.drawLine(scope4, v4, topLeft4, ((long) Float.floatToRawIntBits(left4) << 32) | (Float.floatToRawIntBits(right4) & 4294967295L), 1.0f * scope4.getDensity());
                return Unit.INSTANCE;
            default:
                // Modes 0, 2 and the default mode are built by no site: they stand in DrawLambdaUnbuiltCases.
                throw new IllegalStateException("DrawLambda mode " + this.mode + " is built by no site");
        }
    }
}
