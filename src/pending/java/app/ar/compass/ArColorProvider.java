/*
 * Stateless singleton Function2 that, given a Composer and an ignored int, builds a color with
 * ColorFormat.fromArgb inside a replace group and passes it to a new d4.t_2.
 */
package app.ar.compass;

import androidx.compose.runtime.Composer;

import d4.ColorFormat;

import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function2;

public final class ArColorProvider implements Function2 {
    public static final ArColorProvider INSTANCE = new ArColorProvider();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Start and end of the replace group are paired around the color call, keeping the
        // composer's groups balanced.
        composerImpl.startReplaceGroup(772526560);
        long color = ColorFormat.fromArgb(4278233855L);
        composerImpl.endReplaceGroup();
        return new d4.t_2(color);
    }
}
