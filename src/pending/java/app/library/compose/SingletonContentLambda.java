package app.library.compose;

import datastore.MessageFormatter;
import g3.i0_2;
import g3.l_2;
import theme.AppColors;
import theme.ThemeSelector;

/**
 * It has no state, so one shared INSTANCE serves every caller, such as the start-screen title
 * image.
 */
public final class SingletonContentLambda implements uk0.n_2 {
    public static final SingletonContentLambda INSTANCE = new SingletonContentLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        l_2 composer = (l_2) obj;
        ((Number) obj2).intValue();
        i0_2 composerImpl = (i0_2) composer;
        composerImpl.b0(104381575);
        // The tint follows the current theme's onBackgroundView colour.
        long j = ((AppColors) composerImpl.k(ThemeSelector.primaryStyle)).onBackgroundView;
        return MessageFormatter.tint(composerImpl, false, j);
    }
}
