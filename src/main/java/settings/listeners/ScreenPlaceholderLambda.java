/*
 * Stateless composable body, shared through one instance, that opens a replace group with a fixed
 * key and returns MessageFormatter.l's result with the default color format; the flag argument is
 * read but unused.
 */
package settings.listeners;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function2;

import datastore.MessageFormatter;

import d4.ColorFormat;

public final class ScreenPlaceholderLambda implements Function2 {
    public static final ScreenPlaceholderLambda instance = new ScreenPlaceholderLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(-1324426437);
        return MessageFormatter.l(composerImpl, false, ColorFormat.DEFAULT);
    }
}
