/*
 * Draw callback that derives an anchor point from several State values, builds a c4.c_2 from it
 * and a size-scaled base length, makes two f4.d_2.B calls in theme colours, draws the painter
 * offset inside that rect, and, while valueProvider holds a value, measures the string from
 * labelProvider and paints it over a rounded background to the left of the rect's c point. Two
 * floats are packed into one long throughout, with the first in the high 32 bits and the second in
 * the low 32 bits.
 */
package app.ui6;

public final class LabelDrawScope implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.runtime.State offset;
    public final androidx.compose.runtime.State progress;
    public final androidx.compose.runtime.MutableState valueProvider;
    public final androidx.compose.runtime.State fallbackValue;
    public final f2.y_2 listState;
    public final j4.j0_2 painter;
    public final kotlin.jvm.functions.Function1 labelProvider;
    public final g5.w0_2 textMeasurer;
    public final g5.y0_2 textStyle;
    public final float size;
    public final androidx.compose.material3.ColorScheme theme;

    public LabelDrawScope(float f, androidx.compose.material3.ColorScheme colorScheme, androidx.compose.runtime.State offset, androidx.compose.runtime.State progress, androidx.compose.runtime.MutableState valueProvider, androidx.compose.runtime.State fallbackValue, f2.y_2 itemState, j4.j0_2 vectorPainter, kotlin.jvm.functions.Function1 function1, g5.w0_2 measurer, g5.y0_2 style) {
        this.size = f;
        this.theme = colorScheme;
        this.offset = offset;
        this.progress = progress;
        this.valueProvider = valueProvider;
        this.fallbackValue = fallbackValue;
        this.listState = itemState;
        this.painter = vectorPainter;
        this.labelProvider = function1;
        this.textMeasurer = measurer;
        this.textStyle = style;
    }

    @Override
    public final Object invoke(Object obj) {
        v4.g0_2 drawScope = (v4.g0_2) obj;
        drawScope.getClass();
        f4.b_2 canvasDrawScope = drawScope.a;
        drawScope.a();

        // The integer in the high half of getSelectedColor(offset) plus progress gives the
        // horizontal value; a high half of 100 and progress 2.5 give 102.5.
        float sum = ((int) (ComponentsKt.getSelectedColor(this.offset) >> 32)) + ((Number) this.progress.getValue()).floatValue();

        // The vertical value prefers valueProvider; when it is null, fallbackValue is used only
        // while listState.d() is true, otherwise the low half of offset's a minus size times 40,
        // e.g. a low half of 600 with size 2 gives 520.
        Float selectedColor = (Float) this.valueProvider.getValue();
        float floatValue;
        if (selectedColor == null) {
            Float fallback = ((Number) this.fallbackValue.getValue()).floatValue();
            if (!this.listState.d()) {
                fallback = null;
            }
            if (fallback == null) {
                floatValue = ((int) (4294967295L & ((s5.l_2) this.offset.getValue()).a)) - (this.size * 40.0f);
            } else {
                floatValue = fallback;
            }
        } else {
            floatValue = selectedColor.floatValue();
        }

        // The float bits of the horizontal value go in the high half and the vertical value's bits
        // in the low half, the layout read back later with >> 32 and & 4294967295L.
        long bits = (Float.floatToRawIntBits(floatValue) & 4294967295L) | ((long) Float.floatToRawIntBits(sum) << 32);
        // baseLength scales with size: size 2 gives 48.
        float baseLength = this.size * 24.0f;
        c4.c_2 rect = w0.f_2.f(baseLength, bits);

        f4.d_2.B(drawScope, this.theme.j, baseLength, rect.c(), null, 120);

        // Drawn after the first call, so this one lies on top; it differs by an f4.h_2 built from
        // size and a different trailing mask.
        f4.d_2.B(drawScope, this.theme.o, baseLength, rect.c(),
                new f4.h_2(this.size, 0.0f, 0, 0, null, 30), 104);

        // The painter sits size times 8 right of rect.a and size times 14 below rect.b; x is
        // called with these offsets and again with their negations in finally, so the paired call
        // runs even if h4.b_2.h throws.
        float translateX = rect.a + (this.size * 8.0f);
        float translateY = rect.b + (this.size * 14.0f);
        ((ub0.h_2) canvasDrawScope.b.b).x(translateX, translateY);
        try {
            // The painter gets a square of size times 20 on each side packed into one long, tinted
            // through a d4.m built from theme colour m.
            h4.b_2.h(this.painter, drawScope, (4294967295L & ((long) Float.floatToRawIntBits(this.size * 20.0f))) | (((long) Float.floatToRawIntBits(this.size * 20.0f)) << 32), new d4.m(this.theme.m, 5), 2);
        } finally {
            ((ub0.h_2) canvasDrawScope.b.b).x(-translateX, -translateY);
        }

        if ((Float) this.valueProvider.getValue() != null) {
            // The label is drawn only while valueProvider is non-null and labelProvider exists and
            // returns a non-null string for listState.h().
            String label = this.labelProvider != null ? (String) this.labelProvider.invoke(Integer.valueOf(this.listState.h())) : null;
            if (label != null) {
                g5.u0 result = g5.w0_2.a(this.textMeasurer, label, this.textStyle, 0, 0, 0L, 1020);
                // textSize packs two ints rather than float bits, so its halves are read with a
                // plain int cast instead of intBitsToFloat.
                long textSize = result.c;
                long pillColor = this.theme.p;
                // With size 1, text width 50, baseLength 24 and rect.c() at (300, 200): the
                // background's left is 300 - 88 - 50 = 162, top 200 - 24 = 176, width 32 + 50 =
                // 82, height 48, corner 4 each way.
                float pillRight = Float.intBitsToFloat((int) (rect.c() >> 32)) - (88.0f * this.size);
                float textWidth = (int) (textSize >> 32);
                float pillTop = Float.intBitsToFloat((int) (rect.c() & 4294967295L)) - baseLength;
                long pillOffset = (Float.floatToRawIntBits(pillTop) & 4294967295L) | ((long) Float.floatToRawIntBits(pillRight - textWidth) << 32);
                long pillSize = (Float.floatToRawIntBits(this.size * 48.0f) & 4294967295L) | ((long) Float.floatToRawIntBits((this.size * 32.0f) + textWidth) << 32);
                float cornerRadius = this.size * 4.0f;
                long pillCornerSize = ((long) Float.floatToRawIntBits(cornerRadius) << 32) | (Float.floatToRawIntBits(cornerRadius) & 4294967295L);
                f4.d_2.s0(drawScope, pillColor, pillOffset, pillSize, pillCornerSize, null, 240);

                long labelColor = this.theme.q;
                // The text starts at 300 - 72 - 50 = 178, 16 inside the background's left edge,
                // and its top sits half the text height above c's vertical value, centring the
                // text on that line.
                float labelX = Float.intBitsToFloat((int) (rect.c() >> 32)) - (this.size * 72.0f) - textWidth;
                float labelY = Float.intBitsToFloat((int) (rect.c() & 4294967295L)) - (((int) (textSize & 4294967295L)) / 2);
                long labelOffset = (Float.floatToRawIntBits(labelY) & 4294967295L) | ((long) Float.floatToRawIntBits(labelX) << 32);
                g5.t_2.c(drawScope, result, labelColor, labelOffset, 248);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
