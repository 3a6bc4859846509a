package app.ui.content;

import com.google.android.gms.internal.measurement.z6_2;

import app.layout.compose.b2_2;
import app.layout.compose.d2_2;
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
 * Mode 0 emits one full-size layout node, with fraction 1.0F, and runs content inside it. Other
 * modes align the node through the incoming x_2 scope and finish through z6_2.s.
 */
public final class LayoutSlotContent implements o_2 {
    public final int mode;
    public final q3.d_2 content;

    public LayoutSlotContent(q3.d_2 content, int mode) {
        this.mode = mode;
        this.content = content;
    }

    @Override
    public final Object i(Object scopeArg, Object composerArg, Object changedArg) {
        int mode = this.mode;
        z_2 unit = z_2.a;
        q3.d_2 content = this.content;
        // These setter keys are shared by both branches. Each branch writes policy, local map,
        // hash key and modifier against them.
        tt.b_2 setModifier = v4.e_2.c;
        tt.b_2 setKey = v4.e_2.f;
        tt.b_2 setLocalMap = v4.e_2.d;
        tt.b_2 setDensity = v4.e_2.e;
        un.a_2 createNode = e0_2.o1;
        w3.l_2 modifierCompanion = w3.l_2.b;
        switch (mode) {
            case 0:
                {
                    y_2 scope = (y_2) scopeArg;
                    g3.l_2 composer = (g3.l_2) composerArg;
                    int intValue = (Integer) changedArg;
                    scope.getClass();
                    // Mask 0x11 makes this false only when bits 0 and 4 read exactly 16. For
                    // example, 16 gives false, while 17 and 0 give true.
                    boolean shouldRun = (intValue & 0x11) != 16;
                    int i = intValue & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(i, shouldRun)) {

                        // Emits a layout node and then the slot content inside it.
                        w3.o_2 fillModifier = h2_2.c(modifierCompanion, 1.0F);
                        w_2 policy = v_2.a(d2.d_2.e, w3.b_2.H0, composerImpl, 0);
                        int hashCode = Long.hashCode(composerImpl.T);
                        q3.i_2 localMap = composerImpl.m();
                        w3.o_2 nodeModifier = w3.a_2.c(composerImpl, fillModifier);
                        v4.f_2.u0.getClass();
                        composerImpl.f0();
                        // When composerImpl.S is true the node is created through createNode;
                        // otherwise p0 is called. The property writes below must follow either
                        // path.
                        if (composerImpl.S) {
                            composerImpl.l(createNode);
                        } else {
                            composerImpl.p0();
                        }
                        // The order is policy, local map, key, then r_2.z and the modifier. It
                        // matches BoxSlotContent mode 0, so keep the two in step.
                        r_2.E(composerImpl, policy, setDensity);
                        r_2.E(composerImpl, localMap, setLocalMap);
                        r_2.E(composerImpl, hashCode, setKey);
                        r_2.z(composerImpl);
                        r_2.E(composerImpl, nodeModifier, setModifier);
                        // content receives x_2.a, not scopeArg, with flags 6.
                        content.i(x_2.a, composerImpl, 6);

                        // This closes what f0 opened in this branch. The default branch has no q
                        // call and passes true to z6_2.s instead.
                        composerImpl.q(true);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
            default:
                {
                    x_2 scope = (x_2) scopeArg;
                    g3.l_2 composer = (g3.l_2) composerArg;
                    int intValue = (Integer) changedArg;
                    scope.getClass();
                    // When bits 1 and 2 are clear, the scope's own state is folded in: 4 if g
                    // reports a change, else 2. So 0 becomes 4 or 2, while 5 is kept as is.
                    if ((intValue & 6) == 0) {
                        intValue |= ((i0_2) composer).g(scope) ? 4 : 2;
                    }
                    // Mask 0x13 also checks bit 1. Only values like 18 give false; 19 and 20 give
                    // true.
                    boolean shouldRun = (intValue & 0x13) != 18;
                    int i = intValue & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(i, shouldRun)) {

                        w3.o_2 alignedModifier = scope.a(modifierCompanion, w3.b_2.J0);
                        d2_2 painterState = b2_2.a(d2.d_2.c, w3.b_2.E0, composerImpl, 0);
                        int hashCode = Long.hashCode(composerImpl.T);
                        q3.i_2 localMap = composerImpl.m();
                        w3.o_2 nodeModifier = w3.a_2.c(composerImpl, alignedModifier);
                        v4.f_2.u0.getClass();
                        composerImpl.f0();
                        if (composerImpl.S) {
                            composerImpl.l(createNode);
                        } else {
                            composerImpl.p0();
                        }
                        r_2.E(composerImpl, painterState, setDensity);
                        r_2.E(composerImpl, localMap, setLocalMap);
                        r_2.E(composerImpl, hashCode, setKey);
                        r_2.z(composerImpl);
                        r_2.E(composerImpl, nodeModifier, setModifier);
                        z6_2.s(0, content, composerImpl, true);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
        }
    }
}
