package app.ui.content;

import app.about.ActionsMenuFragment;

import app.layout.compose.m0_2;

import d4.t_2;

import app.values.z_2;

import g3.i0_2;
import g3.r_2;

import lambda.function.n_2;

import app.ui8.k1_2;
import app.ui8.m5_2;

/**
 * The runtime type of content depends on mode: q3.d_2 for 0, ActionsMenuFragment for 1 and uk0.a_2
 * for 2. The casts in invoke rely on this. The int mode parameters of the second and third
 * constructors are ignored.
 */
public final class AlphaContent implements n_2 {
    public final int mode;
    public final long alpha;
    public final boolean enabled;
    public final Object content;

    public AlphaContent(boolean enabled, long alpha, q3.d_2 content) {
        this.mode = 0;
        this.enabled = enabled;
        this.alpha = alpha;
        this.content = content;
    }

    public AlphaContent(ActionsMenuFragment content, long alpha, boolean enabled, int mode) {
        this.mode = 1;
        this.content = content;
        this.alpha = alpha;
        this.enabled = enabled;
    }

    public AlphaContent(long alpha, uk0.a_2 content, boolean enabled, int mode) {
        this.mode = 2;
        this.alpha = alpha;
        this.content = content;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        z_2 unit = z_2.a;
        Object content = this.content;
        switch (mode) {
            case 0:
                {
                    q3.d_2 composable = (q3.d_2) content;
                    g3.l_2 composer = (g3.l_2) composerArg;
                    int intValue = (Integer) changedArg;
                    boolean changed = (intValue & 3) != 2;
                    int flags = intValue & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(flags, changed)) {
                        boolean enabled = this.enabled;
                        long alpha = this.alpha;
                        // A disabled state dims the provided color to 38% alpha.
                        r_2.a(x7.d_2.m(!enabled ? t_2.b(0.38F, alpha) : alpha, k1_2.a), q3.e_2.e(1801377117, new m0_2(composable, 4), composerImpl), composerImpl, 56);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
            case 1:
                {
                    ActionsMenuFragment actionsMenu = (ActionsMenuFragment) content;
                    g3.l_2 composer = (g3.l_2) composerArg;
                    ((Integer) changedArg).getClass();
                    // changedArg is only null-checked, and the forwarded flags are always
                    // r_2.G(1). The default branch does the same.
                    int i = r_2.G(1);
                    actionsMenu.renderCacheDetail(this.alpha, this.enabled, composer, i);
                    return unit;
                }
            default:
                {
                    uk0.a_2 action = (uk0.a_2) content;
                    g3.l_2 composer = (g3.l_2) composerArg;
                    ((Integer) changedArg).getClass();
                    int i = r_2.G(1);
                    m5_2.c(this.alpha, action, this.enabled, composer, i);
                    return unit;
                }
        }
    }
}
