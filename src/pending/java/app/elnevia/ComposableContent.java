package app.elnevia;

import d4.t_2;

import datastore.MessageFormatter;

import g3.i0_2;
import g3.l_2;

import lambda.function.n_2;

public final class ComposableContent implements n_2 {
    public static final ComposableContent INSTANCE;

    static {
        INSTANCE = new ComposableContent();
    }

    /**
     * scope is only cast to check that it is a Number. The b0 key is fixed for this class, and
     * t_2.k is passed on to endGroupWithColor.
     */
    @Override
    public final Object invoke(Object snapshot, Object scope) {
        l_2 composer = (l_2) snapshot;
        ((Number) scope).intValue();
        i0_2 composerImpl = (i0_2) composer;
        composerImpl.b0(-513245492);
        return MessageFormatter.endGroupWithColor(composerImpl, false, t_2.k);
    }
}
