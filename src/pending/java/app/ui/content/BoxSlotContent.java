package app.ui.content;

import app.ui6.FullScreenMode;

import app.layout.compose.h2_2;
import app.layout.compose.v_2;
import app.layout.compose.w_2;
import app.layout.compose.x_2;

import app.values.z_2;

import g3.i0_2;
import g3.r_2;

import app.compose5.y_2;

import lambda.function.o_2;

import app.dispatch17.e0_2;

/**
 * Mode 0 emits a full-size layout node around content. Mode 1 passes FullScreenMode.INSTANCE as
 * the scope. Other modes pass the d2.r_2 argument straight through.
 */
public final class BoxSlotContent implements o_2 {
    public final int mode;
    public final o_2 content;

    public BoxSlotContent(o_2 content, int mode) {
        this.mode = mode;
        this.content = content;
    }

    @Override
    public final Object i(Object scopeArg, Object composerArg, Object changedArg) {
        int mode = this.mode;
        z_2 unit = z_2.a;
        o_2 content = this.content;
        switch (mode) {
            case 0:
                {
                    y_2 scope = (y_2) scopeArg;
                    g3.l_2 composer = (g3.l_2) composerArg;
                    int intValue = (Integer) changedArg;
                    scope.getClass();
                    boolean shouldRun = (intValue & 0x11) != 16;
                    int i = intValue & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(i, shouldRun)) {

                        // Emits a layout node and then the slot content inside it.
                        w3.o_2 fillModifier = h2_2.c(w3.l_2.b, 1.0F);
                        w_2 policy = v_2.a(d2.d_2.e, w3.b_2.H0, composerImpl, 0);
                        int hashCode = Long.hashCode(composerImpl.T);
                        q3.i_2 localMap = composerImpl.m();
                        w3.o_2 nodeModifier = w3.a_2.c(composerImpl, fillModifier);
                        v4.f_2.u0.getClass();
                        composerImpl.f0();
                        if (composerImpl.S) {
                            // This uses the same branch, setter keys and write order as
                            // LayoutSlotContent mode 0, with the keys read inline; keep the two in
                            // step.
                            composerImpl.l(e0_2.o1);
                        } else {
                            composerImpl.p0();
                        }
                        r_2.E(composerImpl, policy, v4.e_2.e);
                        r_2.E(composerImpl, localMap, v4.e_2.d);
                        r_2.E(composerImpl, hashCode, v4.e_2.f);
                        r_2.z(composerImpl);
                        r_2.E(composerImpl, nodeModifier, v4.e_2.c);
                        // content receives x_2.a, not the incoming scope, with flags 6.
                        content.i(x_2.a, composerImpl, 6);

                        composerImpl.q(true);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
            case 1:
                {
                    x_2 scope = (x_2) scopeArg;
                    g3.l_2 composer = (g3.l_2) composerArg;
                    int intValue = (Integer) changedArg;
                    scope.getClass();
                    // Mode 1 null-checks scope but passes FullScreenMode.INSTANCE instead of it.
                    boolean shouldRun = (intValue & 0x11) != 16;
                    int i = intValue & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(i, shouldRun)) {
                        content.i(FullScreenMode.INSTANCE, composerImpl, 6);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
            default:
                {
                    d2.r_2 painter = (d2.r_2) scopeArg;
                    g3.l_2 composer = (g3.l_2) composerArg;
                    int intValue = (Integer) changedArg;
                    painter.getClass();
                    if ((intValue & 6) == 0) {
                        // When bits 1 and 2 are clear, 4 or 2 is filled in from g(painter). For
                        // example, 1 becomes 5 or 3.
                        intValue |= ((i0_2) composer).g(painter) ? 4 : 2;
                    }
                    boolean shouldRun = (intValue & 0x13) != 18;
                    int i = intValue & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(i, shouldRun)) {
                        // Only bits 1 to 3 are forwarded, so 0x17 becomes 6.
                        content.i(painter, composerImpl, intValue & 0xe);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
        }
    }
}
