package app.ranking;

import d4.t_2;

import datastore.MessageFormatter;

import g3.i0_2;
import g3.l_2;

import lambda.function.n_2;

public final class PlaceholderContent implements n_2 {
    public static final PlaceholderContent INSTANCE;

    static {
        INSTANCE = new PlaceholderContent();
    }

    @Override
    public final Object invoke(Object snapshot, Object scope) {
        l_2 composer = (l_2) snapshot;
        ((Number) scope).intValue();
        i0_2 composerImpl = (i0_2) composer;
        composerImpl.b0(1746523270);
        return MessageFormatter.endGroupWithColor(composerImpl, false, t_2.k);
    }
}
