package app.routeplanner.ui;

import g3.i0_2;
import g3.l_2;

import w3.o_2;

import app.coroutine3.a2_2;

/**
 * Returns the incoming o_2, wrapped through x1.l_2.v with the state only when enabled is true.
 * Otherwise the input comes back unchanged.
 */
public final class ModifierWrapLambda implements uk0.o_2 {
    public final int index;
    public final boolean enabled;
    public final a2_2 state;

    public ModifierWrapLambda(boolean z, a2_2 scrollState, int i) {
        this.index = i;
        this.enabled = z;
        this.state = scrollState;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        int i = this.index;
        a2_2 modifierState = this.state;
        boolean z = this.enabled;
        switch (i) {
            case 0: {
                o_2 r11 = (o_2) obj;
                l_2 r12 = (l_2) obj2;
                i0_2 r13 = (i0_2) r12;
                // b0 and q(false) stay balanced on both paths: three of each when enabled, two of
                // each when not.
                r13.b0(37490165);
                if (z) {
                    r13.b0(1668310748);
                    r13.b0(2104303500);
                    r11 = x1.l_2.v(r11, modifierState, true);
                    r13.q(false);
                } else {
                    r13.b0(1668311161);
                }
                r13.q(false);
                r13.q(false);
                return r11;
            }
            default: {
                o_2 r7 = (o_2) obj;
                l_2 r8 = (l_2) obj2;
                i0_2 r13 = (i0_2) r8;
                r13.b0(37490165);
                if (z) {
                    r13.b0(1668310748);
                    // The two indexes differ only in this inner key, and everything else is
                    // identical.
                    r13.b0(-791826754);
                    r7 = x1.l_2.v(r7, modifierState, true);
                    r13.q(false);
                } else {
                    r13.b0(1668311161);
                }
                r13.q(false);
                r13.q(false);
                return r7;
            }
        }
    }
}
