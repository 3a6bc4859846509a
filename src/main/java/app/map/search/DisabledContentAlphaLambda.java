/*
 * Composable lambda that reads the current LocalContentColor, gives it 0.38 alpha and returns
 * whatever MessageFormatter.colorValue makes of that colour with the flag false.
 */
package app.map.search;

import androidx.compose.runtime.ComposerImpl;

import datastore.MessageFormatter;

import androidx.compose.material3.ContentColorKt;

public final class DisabledContentAlphaLambda implements kotlin.jvm.functions.Function2 {
    /**
     * One shared instance serves all callers, since the lambda keeps no state of its own.
     */
    public static final DisabledContentAlphaLambda INSTANCE = new DisabledContentAlphaLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(-1482324579);
        long color = d4.ColorFormat.unbox(composerImpl.consume(ContentColorKt.getLocalContentColor()));
        // 0.38 is applied to the current LocalContentColor color.
        long b = d4.ColorFormat.withAlpha(0.38f, color);
        return MessageFormatter.colorValue(composerImpl, false, b);
    }
}
