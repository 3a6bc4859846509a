/*
 * Builds the same two constraint shapes as ProgressStyleDrawer, but with two refs: the animated
 * branch links to label, and the other branch links to ref. StatisticsDrawer's first branch passes
 * the profile picture ref as label and the user details ref as ref.
 */
package app.profile;

import kotlin.Unit;

public final class ProgressStyleDrawerAlt implements kotlin.jvm.functions.Function1 {
    public final boolean animated;
    public final float topSize;
    public final y5.c_2 ref;
    public final float bottomSize;
    public final y5.c_2 label;

    public ProgressStyleDrawerAlt(boolean z, float f, y5.c_2 constraintRef, float f2, y5.c_2 constraintRef2) {
        this.animated = z;
        this.topSize = f;
        this.ref = constraintRef;
        this.bottomSize = f2;
        this.label = constraintRef2;
    }

    @Override
    public final Object invoke(Object obj) {
        y5.b_2 constrain = (y5.b_2) obj;
        constrain.getClass();
        rb0.b_2 bottomAnchor = constrain.e;
        y5.d_2 startAnchor = constrain.d;
        y5.c_2 parent = constrain.b;
        boolean z = this.animated;
        float f = this.bottomSize;
        if (z) {
            constrain.a(new y5.h_2(null, "50.0%"));
            y5.c_2 constraintRef = this.label;
            y5.d_2.s(startAnchor, constraintRef.c, 0.0f, 6);
            rb0.b_2.y(bottomAnchor, parent.d, f, 4);
            y5.d_2.s(constrain.f, constraintRef.e, 0.0f, 6);
        } else {
            rb0.b_2.y(constrain.c, parent.b, this.topSize, 4);
            // The margin of 32 applies only in this branch; the animated branch uses 0 for both
            // ref links.
            y5.d_2.s(startAnchor, this.ref.e, 32.0f, 4);
            rb0.b_2.y(bottomAnchor, parent.d, f, 4);
        }
        return Unit.INSTANCE;
    }
}
