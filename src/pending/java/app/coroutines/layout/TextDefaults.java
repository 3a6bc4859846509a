/*
 * Builds text layouts with empty span lists and constraints from s5.b_2.b(0, 0, 0, 0, 15), and
 * packs a one-line, non-wrapping layout's size into a single long.
 */
package app.coroutines.layout;

import app.filemanager2.MultiActionCallback;
import kotlin.ranges.RangesKt;

public abstract class TextDefaults {
    public static final String defaultText = qn0.v_2.C0(10, "H");

    // Packs the measured width into the upper and the height into the lower 32 bits.
    public static long measureSize(g5.y0_2 style, s5.c_2 density, k5.i_2 fontResolver) {
        g5.a_2 measureLayout = measureLayout(style, density, fontResolver, 1, false);
        // The low half is masked with 0xffffffffL so a negative int cannot sign-extend over the
        // upper half. For example, 40 and 19 pack to 171798691859.
        return (long) LayoutMath.toIntSize(measureLayout.a.d()) << 32 | LayoutMath.toIntSize(measureLayout.f) & 0xffffffffL;
    }

    public static final g5.a_2 measureLayout(g5.y0_2 style, s5.c_2 density, k5.i_2 fontResolver, int lines, boolean wrap) {
        // The text comes from fk0.q_2.S0 over the indices 0 until lines with a newline argument,
        // so lines = 0 gives it an empty range.
        String text = fk0.q_2.S0(RangesKt.until(0, lines), "\n", null, null, new MultiActionCallback(16), 30);
        fk0.x_2 emptyList;
        g5.b_2 intrinsics = new g5.b_2(text, style, emptyList = kotlin.collections.CollectionsKt.emptyList(), emptyList, fontResolver, density, wrap);
        long constraints = s5.b_2.b(0, 0, 0, 0, 15);
        return new g5.a_2(intrinsics, lines, 1, constraints);
    }
}
