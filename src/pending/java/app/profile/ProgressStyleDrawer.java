/*
 * Constraint description for the element StatisticsDrawer's default branch applies it to. When
 * animated is true, the element takes a "50.0%" dimension and links to ref's anchors with no
 * margins. Otherwise it links to parent.b with topSize and to ref.e with a margin of 32. In both
 * cases bottomAnchor links to parent.d with bottomSize.
 */
package app.profile;

import kotlin.Unit;

public final class ProgressStyleDrawer implements kotlin.jvm.functions.Function1 {
    public final boolean animated;
    public final float topSize;
    public final y5.c_2 ref;
    public final float bottomSize;

    public ProgressStyleDrawer(boolean z, float f, y5.c_2 constraintRef, float f2) {
        this.animated = z;
        this.topSize = f;
        this.ref = constraintRef;
        this.bottomSize = f2;
    }

    @Override
    public final Object invoke(Object obj) {
        y5.c_2 constraintRef = this.ref;
        y5.e_2 constraintBaseline = constraintRef.e;
        y5.b_2 constrain = (y5.b_2) obj;
        constrain.getClass();
        rb0.b_2 bottomAnchor = constrain.e;
        y5.d_2 startAnchor = constrain.d;
        y5.c_2 parent = constrain.b;
        boolean z = this.animated;
        float f = this.bottomSize;
        // StatisticsDrawer passes its isExpanded here, so this branch follows the window-width
        // check made in FeedItemContent.
        if (z) {
            constrain.a(new y5.h_2(null, "50.0%"));
            y5.d_2.s(startAnchor, constraintRef.c, 0.0f, 6);
            rb0.b_2.y(bottomAnchor, parent.d, f, 4);
            y5.d_2.s(constrain.f, constraintBaseline, 0.0f, 6);
        } else {
            rb0.b_2.y(constrain.c, parent.b, this.topSize, 4);
            y5.d_2.s(startAnchor, constraintBaseline, 32.0f, 4);
            rb0.b_2.y(bottomAnchor, parent.d, f, 4);
        }
        return Unit.INSTANCE;
    }
}
