package app.coroutines.layout;

import app.calendar.LambdaInvoke4;
import app.core3.ActionDispatcher;
import app.data.DatabaseQueryAction;
import app.review.ReviewActionLambda;

public abstract class CardUtils {
    public static final float cornerRadius;

    static {
        // 25 * 2 / 2.4142137 ≈ 20.71, where 2.4142137 is 1 + √2.
        cornerRadius = 25.0f * 2.0f / 2.4142137f;
    }

    public static final void card(x2.o_2 color, w3.o_2 modifier, long offset, g3.l_2 composer, int changed) {
        g3.i0_2 composerImpl = (g3.i0_2) composer;
        composerImpl.d0(1776202187);
        // Bit 0x80 is always set, and unless the restart branch applies, offset is replaced by the
        // default below.
        int flags = (composerImpl.g(color) ? 4 : 2) | changed | (composerImpl.g(modifier) ? 32 : 16) | 0x80;
        // (flags & 0x93) == 146 means nothing changed, so the body may be skipped.
        if (composerImpl.R(flags & 1, (flags & 0x93) != 146)) {
            composerImpl.W();
            int dirty;
            if ((changed & 1) != 0 && !composerImpl.A()) {
                composerImpl.U();
                dirty = flags & ~0x380;
            } else {
                dirty = flags & ~0x380;
                // default: both packed float halves are NaN
                offset = 9205357640488583168L;
            }
            composerImpl.r();
            int colorFlags = dirty & 0xe;
            Object remembered = composerImpl.O();
            // The dispatcher is rebuilt when color changed (bits 4) or no slot exists yet, then
            // cached in the slot table.
            if (colorFlags == 4 || remembered == g3.k_2.a) {
                remembered = new ActionDispatcher(color, 20);
                composerImpl.m0(remembered);
            }
            w3.o_2 contentModifier = d5.p_2.b(modifier, false, (uk0.k_2) remembered);
            x2.y0_2.a(color, w3.b_2.b, q3.e_2.e(-1653527038, new LambdaInvoke4(offset, contentModifier), composerImpl), composerImpl, colorFlags | 0x1b0);
        } else {
            composerImpl.U();
        }
        g3.k1_2 scope = composerImpl.u();
        if (scope != null) {
            // Captures the original arguments so that recomposition replays this exact call.
            scope.d = new ReviewActionLambda(color, modifier, offset, changed, 2);
        }
    }

    public static final void cardContent(w3.o_2 modifier, g3.l_2 composer, int changed, int defaults) {
        w3.o_2 modifier2 = modifier;
        g3.i0_2 composerImpl = (g3.i0_2) composer;
        composerImpl.d0(694251107);
        int defaultModifier = defaults & 1;
        int dirty;
        // Bit 0 of defaults means modifier was omitted; it is then treated as unchanged (6) and
        // replaced by the empty modifier.
        if (defaultModifier != 0) {
            dirty = changed | 6;
        } else {
            dirty = (composerImpl.g(modifier) ? 4 : 2) | changed;
        }
        if (composerImpl.R(dirty & 1, (dirty & 3) != 2)) {
            if (defaultModifier != 0) {
                modifier2 = w3.l_2.b;
            }
            w3.o_2 sized = d2.h2_2.n(modifier2, cornerRadius, 25.0f);
            // The color is read from the composition local on every run, so theme changes take
            // effect.
            long color = ((x2.x1_2) composerImpl.k(x2.y1_2.a)).a;
            d2.d_2.f(composerImpl, a4.i_2.e(sized, new DatabaseQueryAction(color, 14)));
        } else {
            composerImpl.U();
        }
        g3.k1_2 scope = composerImpl.u();
        if (scope != null) {
            scope.d = new ComposeAction(modifier2, changed, defaults);
        }
    }
}
