/*
 * Constraint description that links three anchors of an element to the matching anchors of the
 * stored ref. Only the first link has a margin: 16 for variant 0 and 24 for any other variant.
 * StatisticsDrawer uses variant 0 against the picture and variant 1 against back.
 */
package app.profile;

import kotlin.Unit;

public final class TextStyleDrawer implements kotlin.jvm.functions.Function1 {
    public final int variant;
    public final y5.c_2 style;

    public TextStyleDrawer(y5.c_2 constraintRef, int i) {
        this.variant = i;
        this.style = constraintRef;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.variant;
        Unit unit = Unit.INSTANCE;
        y5.c_2 ref = this.style;
        y5.b_2 constrain = (y5.b_2) obj;
        switch (i) {
            case 0:
                constrain.getClass();
                float f = 16;
                rb0.b_2.y(constrain.c, ref.d, f, 4);
                y5.d_2.s(constrain.d, ref.c, 0.0f, 6);
                y5.d_2.s(constrain.f, ref.e, 0.0f, 6);
                return unit;
            default:
                constrain.getClass();
                float f2 = 24;
                rb0.b_2.y(constrain.c, ref.d, f2, 4);
                y5.d_2.s(constrain.d, ref.c, 0.0f, 6);
                y5.d_2.s(constrain.f, ref.e, 0.0f, 6);
                return unit;
        }
    }
}
