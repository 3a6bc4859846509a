package app.settings.ui2;

import datastore.MessageFormatter;

import androidx.compose.runtime.ComposerImpl;

/**
 * Composable lambda that starts a group on the composer
 * and delegates to {@link MessageFormatter#format}.
 */
public final class ThemedContentLambda implements kotlin.jvm.functions.Function2 {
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
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(1111212977);
        return MessageFormatter.format(composerImpl, false, d4.ColorFormat.UNSPECIFIED);
    }
}
