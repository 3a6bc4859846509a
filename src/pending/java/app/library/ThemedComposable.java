package app.library;

import datastore.MessageFormatter;

import g3.i0_2;

import theme.a_2;
import theme.c_2;

import lambda.function.n_2;

public final class ThemedComposable implements n_2 {
    public static final ThemedComposable INSTANCE = new ThemedComposable();

    @Override
    public final Object invoke(Object p1, Object p2) {
        i0_2 composer = (i0_2) p1;
        ((Number) p2).intValue();
        composer.b0(1116525106);
        // Reads field a of the c_2 under a_2.a, whereas case 0 of MyLibraryComposable reads field
        // b.
        long varValue = ((c_2) composer.k(a_2.a)).a;
        Object result = MessageFormatter.endGroup(composer, false, varValue);
        return result;
    }
}
