package app.ui6;

import d4.ColorFormat;
import kotlin.Unit;
import f4.d_2;
import androidx.compose.runtime.State;
import kotlin.jvm.functions.Function1;
import app.dispatch17.g0_2;
import kotlin.ranges.RangesKt;

/**
 * The modes of {@link DrawLambda} that no site of the program builds (0, 2 and the default one):
 * the program builds mode 1 (IndicatorContent) and mode 3 (ComposeLambda case 2) only. They stay out
 * of the build, lines unchanged.
 */
final class DrawLambdaUnbuiltCases implements Function1 {
    public final int mode;
    public final long size;
    public final State progressState;

    DrawLambdaUnbuiltCases(long size, State progressState, int mode) {
        this.mode = mode;
        this.size = size;
        this.progressState = progressState;
    }

    @Override
    public final Object invoke(Object o) {
        switch (this.mode) {
            case 0:
                g0_2 scope = (g0_2) o;
                // getClass() throws NullPointerException for a null scope, before anything is
                // drawn.
                scope.getClass();
                scope.a();
                // progressState must hold a Number, or this cast throws ClassCastException.
                long v = ColorFormat.withAlpha(((Number) this.progressState.getValue()).floatValue(), this.size);
                d_2 c = scope.a;
                // Mode 3 repeats mode 0. c.d() packs two floats, high 32 bits first and low 32
                // bits second. top is the low float minus scope.o0(0.5f).
                float top = Float.intBitsToFloat((int) (c.d() & 4294967295L)) - scope.o0(0.5f);
                // Puts 0.0f in the high half and top in the low half. The mask keeps a negative
                // float's sign bits out of the high half; without it the OR would set every high
                // bit.
                long topLeft = ((long) Float.floatToRawIntBits(0.0f) << 32) | (Float.floatToRawIntBits(top) & 4294967295L);
                // Despite the names, left is the high float of c.d() and right is the low float
                // less o0(0.5f). Together they form the end point.
                float left = Float.intBitsToFloat((int) (c.d() >> 32));
                float right = Float.intBitsToFloat((int) (c.d() & 4294967295L)) - scope.o0(0.5f);
                d_2.M(scope, v, topLeft, ((long) Float.floatToRawIntBits(left) << 32) | (Float.floatToRawIntBits(right) & 4294967295L), scope.o0(1.0f), 0, null, 496);
                return Unit.INSTANCE;
            case 2:
                g0_2 scope3 = (g0_2) o;
                scope3.getClass();
                scope3.a();
                long v3 = ColorFormat.withAlpha(((Number) this.progressState.getValue()).floatValue(), this.size);
                float top3 = scope3.o0(0.5f);
                long topLeft3 = ((long) Float.floatToRawIntBits(0.0f) << 32) | (Float.floatToRawIntBits(top3) & 4294967295L);
                float left3 = Float.intBitsToFloat((int) (scope3.a.d() >> 32));
                float right3 = scope3.o0(0.5f);
                d_2.M(scope3, v3, topLeft3, ((long) Float.floatToRawIntBits(left3) << 32) | (Float.floatToRawIntBits(right3) & 4294967295L), scope3.o0(1.0f), 0, null, 496);
                return Unit.INSTANCE;
            default:
                // The default mode receives a d_2, not a g0_2. Any other kind throws
                // ClassCastException.
                d_2 drawScope = (d_2) o;
                float progress = RangesKt.coerceIn(((Number) this.progressState.getValue()).floatValue(), 0.0f, 1.0f);
                d_2.f0(drawScope, this.size, 0L, 0L, progress, null, 118);
                return Unit.INSTANCE;
        }
    }
}
