package app.geocache3;

import d4.f0_2;
import d4.r0_2;

import g3.i0_2;

import java.util.List;

import locus.api.objects.geocaching.GeocachingLog;

import theme.ColorScheme;
import theme.ThemeSelector;

import app.ui6.ComponentsKt;

import app.dispatch17.e0_2;

import app.ui8.j3_2;

/**
 * Compose item body for a lazy list: draws the log at index it on the theme background, then a
 * divider or, after the last row, a spacer.
 */
public final class GeocacheLogItemContent implements uk0.p_2 {
    public final List logs;
    public final GeocacheLogsFragment renderer;
    public final boolean editable;
    public final uk0.k_2 onAction;
    public final uk0.a_2 onLogClick;
    public final List logList;

    public GeocacheLogItemContent(List logs, GeocacheLogsFragment renderer, boolean editable, uk0.k_2 onAction, uk0.a_2 onLogClick, List logList) {
        this.logs = logs;
        this.renderer = renderer;
        this.editable = editable;
        this.onAction = onAction;
        this.onLogClick = onLogClick;
        this.logList = logList;
    }

    @Override
    public final Object c(Object receiverArg, Object indexArg, Object composerArg, Object changedArg) {
        f2.c_2 $receiver = (f2.c_2) receiverArg;
        int it = ((Number) indexArg).intValue();
        g3.l_2 $composer = (g3.l_2) composerArg;
        int $changed = ((Number) changedArg).intValue();
        int $dirty;
        // Bits 0-2 describe $receiver. When the caller gave no stability info, ask the composer: 4
        // means changed, 2 means same.
        if (($changed & 6) == 0) {
            $dirty = (((i0_2) $composer).g($receiver) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 0x30) == 0) {
            $dirty |= ((i0_2) $composer).e(it) ? 32 : 16;
        }
        // 146 is 2|16|128 with bit 1 clear, so both arguments are reported unchanged; only then
        // may the composer skip this row.
        boolean shouldCompose = ($dirty & 0x93) != 146;
        int forceFlag = $dirty & 1;
        i0_2 composerImpl = (i0_2) $composer;
        if (composerImpl.R(forceFlag, shouldCompose)) {
            // it must be a valid index into logs, or get throws.
            Object item = this.logs.get(it);
            composerImpl.b0(-1769070815);
            composerImpl.b0(962902064);
            long surfaceColor = ((ColorScheme) composerImpl.k(ThemeSelector.primaryStyle)).background;
            composerImpl.q(false);
            r0_2 shape = f0_2.b;
            w3.l_2 modifierCompanion = w3.l_2.b;
            w3.o_2 animatedModifier = f2.c_2.a($receiver, x1.l_2.g(modifierCompanion, surfaceColor, shape));
            d2.w_2 res = d2.v_2.a(d2.d_2.e, w3.b_2.H0, composerImpl, 0);
            int normalizersReduce = Long.hashCode(composerImpl.T);
            q3.i_2 mergedStack = composerImpl.m();
            w3.o_2 cost = w3.a_2.c(composerImpl, animatedModifier);
            v4.f_2.u0.getClass();
            composerImpl.f0();
            // While inserting, a new layout node is created; otherwise the existing one is reused.
            if (composerImpl.S) {
                composerImpl.l(e0_2.o1);
            } else {
                composerImpl.p0();
            }
            g3.r_2.E(composerImpl, res, v4.e_2.e);
            g3.r_2.E(composerImpl, mergedStack, v4.e_2.d);
            g3.r_2.E(composerImpl, normalizersReduce, v4.e_2.f);
            g3.r_2.z(composerImpl);
            g3.r_2.E(composerImpl, cost, v4.e_2.c);
            GeocachingLog log = (GeocachingLog) item;
            composerImpl.b0(1065307792);
            uk0.a_2 onLogClick = this.onLogClick;
            this.renderer.renderLogItem(log, this.editable, this.onAction, onLogClick, composerImpl, 0);
            composerImpl.q(false);
            // Divider placement follows the size of logList, not logs; only the row at index
            // logList.size() - 1 gets the spacer.
            if (it < this.logList.size() - 1) {
                composerImpl.b0(-922359141);
                ComponentsKt.Divider(d2.d_2.F(modifierCompanion, 72.0F, 0.0F, 16.0F, 0.0F, 10), 0L, composerImpl, 0, 2);
                composerImpl.q(false);
            } else {
                composerImpl.b0(-922205102);
                ComponentsKt.HeightSpacer(j3_2.a, composerImpl);
                composerImpl.q(false);
            }
            // Closes the node opened by f0, then the group opened at the first b0; every b0 needs
            // a matching q, or the composer's groups break.
            composerImpl.q(true);
            composerImpl.q(false);
        } else {
            // Nothing changed, so the previous output for this row is kept.
            composerImpl.U();
        }
        return ek0.z_2.a;
    }
}
