package app.settings.ui2;

import datastore.MessageFormatter;

import g3.i0_2;

/**
 * Composable lambda that starts a group on the composer
 * and delegates to {@link MessageFormatter#format}.
 */
public final class ThemedContentLambda implements uk0.n_2 {
    public static final ThemedContentLambda INSTANCE = new ThemedContentLambda();

    public ThemedContentLambda() {
    }

    /**
     * The second argument must be a Number, but its value is not used. The formatter's result is
     * returned unchanged.
     */
    @Override
    public final Object invoke(Object composer, Object c) {
        ((Number) c).intValue();
        i0_2 composerImpl = (i0_2) composer;
        composerImpl.b0(1111212977);
        return MessageFormatter.format(composerImpl, false, d4.t_2.k);
    }
}
