package app.search4;

import d4.f0_2;
import d4.t_2;

import g3.i0_2;
import g3.l_2;

import lambda.function.n_2;

/**
 * Four shared instances cover kinds 0 to 3. Any other kind value takes the default branch, the
 * same as 3.
 */
public final class ColorProvider implements n_2 {
    public static final ColorProvider ZERO;
    public static final ColorProvider ONE;
    public static final ColorProvider TWO;
    public static final ColorProvider THREE;

    public final int kind;

    static {
        ZERO = new ColorProvider(0);
        ONE = new ColorProvider(1);
        TWO = new ColorProvider(2);
        THREE = new ColorProvider(3);
    }

    public ColorProvider(int i) {
        kind = i;
    }

    /**
     * The branches differ only in the key passed to b0. All four return a t_2 wrapping the same
     * f0_2.d constant. scope must be a Number or the cast throws.
     */
    @Override
    public final Object invoke(Object snapshot, Object scope) {
        long compose;
        switch (kind) {
            case 0: {
                l_2 composer = (l_2) snapshot;
                ((Number) scope).intValue();
                i0_2 composerImpl = (i0_2) composer;
                // b0 is always paired with q(false) before the branch returns.
                composerImpl.b0(-1095794020);
                compose = f0_2.d(4292943654L);
                composerImpl.q(false);
                return new t_2(compose);
            }
            case 1: {
                l_2 composer = (l_2) snapshot;
                ((Number) scope).intValue();
                i0_2 composerImpl = (i0_2) composer;
                composerImpl.b0(796250859);
                compose = f0_2.d(4292943654L);
                composerImpl.q(false);
                return new t_2(compose);
            }
            case 2: {
                l_2 composer = (l_2) snapshot;
                ((Number) scope).intValue();
                i0_2 composerImpl = (i0_2) composer;
                composerImpl.b0(1849287626);
                compose = f0_2.d(4292943654L);
                composerImpl.q(false);
                return new t_2(compose);
            }
            default: {
                l_2 composer = (l_2) snapshot;
                ((Number) scope).intValue();
                i0_2 composerImpl = (i0_2) composer;
                composerImpl.b0(1999450957);
                compose = f0_2.d(4292943654L);
                composerImpl.q(false);
                return new t_2(compose);
            }
        }
    }
}
