/*
 * A stateless two-argument Compose function, shared through INSTANCE, that opens a replace group
 * on the composer and returns what MessageFormatter.render gives for it with false and
 * ColorFormat.DEFAULT.
 */
package app.locus.lambda;

import d4.ColorFormat;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import datastore.MessageFormatter;

import kotlin.jvm.functions.Function2;

public final class ThemeContentLambda implements Function2 {

    public static final ThemeContentLambda INSTANCE = new ThemeContentLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Casting throws ClassCastException for any other Composer implementation.
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(2090871797);
        return MessageFormatter.render(composerImpl, false, ColorFormat.DEFAULT);
    }
}
