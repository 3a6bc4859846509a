package app.map.search;

import g3.i0_2;

import datastore.MessageFormatter;

import app.ui8.k1_2;

/**
 * Holds no state, so the single INSTANCE is shared.
 */
public final class DisabledContentAlphaLambda implements uk0.n_2 {
    public static final DisabledContentAlphaLambda INSTANCE = new DisabledContentAlphaLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        g3.l_2 composer = (g3.l_2) obj;
        ((Number) obj2).intValue();
        i0_2 composerImpl = (i0_2) composer;
        composerImpl.b0(-1482324579);
        long color = ((d4.t_2) composerImpl.k(k1_2.a)).a;
        // 0.38 is applied to the current k1_2.a color.
        long b = d4.t_2.b(0.38f, color);
        return MessageFormatter.colorValue(composerImpl, false, b);
    }
}
