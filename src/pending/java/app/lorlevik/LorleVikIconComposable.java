package app.lorlevik;

import g3.i0_2;

/**
 * One class serves eight composable lambdas, and the n value passed to the constructor picks which
 * one. ICON_0 to ICON_7 are the shared instances.
 */
public final class LorleVikIconComposable implements uk0.n_2 {

    public static final LorleVikIconComposable ICON_0 = new LorleVikIconComposable(0);
    public static final LorleVikIconComposable ICON_1 = new LorleVikIconComposable(1);
    public static final LorleVikIconComposable ICON_2 = new LorleVikIconComposable(2);
    public static final LorleVikIconComposable ICON_3 = new LorleVikIconComposable(3);
    public static final LorleVikIconComposable ICON_4 = new LorleVikIconComposable(4);
    public static final LorleVikIconComposable ICON_5 = new LorleVikIconComposable(5);
    public static final LorleVikIconComposable ICON_6 = new LorleVikIconComposable(6);
    public static final LorleVikIconComposable ICON_7 = new LorleVikIconComposable(7);

    /**
     * invoke switches on n. Values outside 0..6, including 7, take the default branch.
     */
    public final int n;

    public LorleVikIconComposable(int n) {
        this.n = n;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int n = this.n;
        switch (n) {
            case 0: {
                g3.l_2 composer = (g3.l_2) p1;
                ((Number) p2).intValue();
                i0_2 composerImpl = (i0_2) composer;
                // Each branch passes a different constant to b0. Apart from that constant the
                // branches are the same, so a new branch needs its own distinct value.
                composerImpl.b0(1533229106);
                // Every branch returns the same call with the same arguments.
                return x7.d_2.l(composerImpl, false, d4.t_2.k);
            }
            case 1: {
                g3.l_2 composer = (g3.l_2) p1;
                ((Number) p2).intValue();
                i0_2 composerImpl = (i0_2) composer;
                composerImpl.b0(-1678371306);
                return x7.d_2.l(composerImpl, false, d4.t_2.k);
            }
            case 2: {
                g3.l_2 composer = (g3.l_2) p1;
                ((Number) p2).intValue();
                i0_2 composerImpl = (i0_2) composer;
                composerImpl.b0(1567012174);
                return x7.d_2.l(composerImpl, false, d4.t_2.k);
            }
            case 3: {
                g3.l_2 composer = (g3.l_2) p1;
                ((Number) p2).intValue();
                i0_2 composerImpl = (i0_2) composer;
                composerImpl.b0(1342434384);
                return x7.d_2.l(composerImpl, false, d4.t_2.k);
            }
            case 4: {
                g3.l_2 composer = (g3.l_2) p1;
                ((Number) p2).intValue();
                i0_2 composerImpl = (i0_2) composer;
                composerImpl.b0(-1656072824);
                return x7.d_2.l(composerImpl, false, d4.t_2.k);
            }
            case 5: {
                g3.l_2 composer = (g3.l_2) p1;
                ((Number) p2).intValue();
                i0_2 composerImpl = (i0_2) composer;
                composerImpl.b0(-581575466);
                return x7.d_2.l(composerImpl, false, d4.t_2.k);
            }
            case 6: {
                g3.l_2 composer = (g3.l_2) p1;
                ((Number) p2).intValue();
                i0_2 composerImpl = (i0_2) composer;
                composerImpl.b0(-1275583736);
                return x7.d_2.l(composerImpl, false, d4.t_2.k);
            }
            default: {
                g3.l_2 composer = (g3.l_2) p1;
                ((Number) p2).intValue();
                i0_2 composerImpl = (i0_2) composer;
                composerImpl.b0(-1501005861);
                return x7.d_2.l(composerImpl, false, d4.t_2.k);
            }
        }
    }
}
