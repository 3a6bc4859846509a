package app.device2;

import app.graphics.ColorFormat;

import datastore.MessageFormatter;

import g3.i0_2;
import g3.l_2;

import lambda.function.n_2;

/**
 * Stateless, so the single shared INSTANCE is reused for every call.
 */
public final class PreviewComposable implements n_2 {
    public static final PreviewComposable INSTANCE = new PreviewComposable();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        l_2 composer = (l_2) obj;
        ((Number) obj2).intValue();
        i0_2 composerImplB = (i0_2) composer;
        // The marker call on the composer must come before render, which draws into the same
        // composer.
        composerImplB.b0(-1711680166);
        // Renders with the flag off and the default colour format.
        return MessageFormatter.render(composerImplB, false, ColorFormat.DEFAULT);
    }
}
