package app.coroutines.layout;

import app.crs3.RecomposeLambda;

import java.util.List;

public abstract class ListItemsUtil {
    public static final ek0.j_2 listStyle;

    static {
        fk0.x_2 emptyList = fk0.x_2.a;
        listStyle = new ek0.j_2(emptyList, emptyList);
    }

    /**
     * Emits one layout node per range, each showing the text slice start..end through that range's
     * own content lambda.
     */
    public static final void listItems(g5.h_2 text, List list, g3.l_2 composer, int changed) {
        g3.i0_2 composerImpl = (g3.i0_2) composer;
        composerImpl.d0(-1794596951);
        int dirty;
        // Bits 6 and 0x30 say whether the caller already knows if text and list changed; only
        // unknown inputs are compared here.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.g(text) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.i(list) ? 32 : 16;
        }
        // (dirty & 0x13) == 18 means both inputs are unchanged, which lets the body be skipped.
        if (composerImpl.R(dirty & 1, (dirty & 0x13) != 18)) {
            int size = list.size();
            for (int index = 0; index < size; index++) {
                g5.f_2 range = (g5.f_2) list.get(index);
                uk0.o_2 content = (uk0.o_2) range.a;
                int start = range.b;
                int end = range.c;
                // Each range remembers PLACE_CHILDREN in its own slot on first composition.
                Object remembered = composerImpl.O();
                if (remembered == g3.k_2.a) {
                    remembered = MeasurePolicies.PLACE_CHILDREN;
                    composerImpl.m0(remembered);
                }
                t4.w0_2 measurePolicy = (t4.w0_2) remembered;
                int hash = Long.hashCode(composerImpl.T);
                q3.i_2 locals = composerImpl.m();
                w3.o_2 modifier = w3.a_2.c(composerImpl, w3.l_2.b);
                composerImpl.f0();
                if (composerImpl.S) {
                    composerImpl.l(v4.e0_2.o1);
                } else {
                    composerImpl.p0();
                }
                // Policy, locals, hash and modifier are written into the node before its content
                // is emitted.
                g3.r_2.E(composerImpl, measurePolicy, v4.e_2.e);
                g3.r_2.E(composerImpl, locals, v4.e_2.d);
                g3.r_2.E(composerImpl, hash, v4.e_2.f);
                g3.r_2.z(composerImpl);
                g3.r_2.E(composerImpl, modifier, v4.e_2.c);
                // The range's start and end index into text, so they must lie within its bounds.
                content.i(text.subSequence(start, end).b, composerImpl, 0);
                composerImpl.q(true);
            }
        } else {
            composerImpl.U();
        }
        g3.k1_2 scope = composerImpl.u();
        if (scope != null) {
            scope.d = new RecomposeLambda(text, list, changed, 6);
        }
    }
}
