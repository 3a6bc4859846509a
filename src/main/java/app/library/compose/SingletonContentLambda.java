/*
 * Shared composable function that opens a replace group and returns MessageFormatter.tint of the
 * current theme's onBackgroundView color, read from ThemeSelector.primaryStyle. The changed int is
 * read and ignored.
 */
package app.library.compose;

import datastore.MessageFormatter;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;
import theme.ColorScheme;
import theme.ThemeSelector;

public final class SingletonContentLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Single shared instance, which StoreScreenLambda case 1 passes to ResourceImage for the
     * start-screen title.
     */
    public static final SingletonContentLambda INSTANCE = new SingletonContentLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(104381575);
        return MessageFormatter.tint(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).onBackgroundView);
    }
}
