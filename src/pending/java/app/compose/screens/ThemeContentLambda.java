package app.compose.screens;

import g3.i0_2;
import g3.l_2;

import theme.ColorScheme;
import theme.ThemeSelector;

import lambda.function.n_2;

public final class ThemeContentLambda implements n_2 {
    /**
     * Has no fields, so one shared INSTANCE is enough.
     */
    public static final ThemeContentLambda INSTANCE = new ThemeContentLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        l_2 composer = (l_2) obj;
        ((Number) obj2).intValue();
        i0_2 composerImpl = (i0_2) composer;
        composerImpl.b0(-1203729226);
        // The result is built from the primary colour of ThemeSelector.primaryStyle.
        ColorScheme colorScheme = (ColorScheme) composerImpl.k(ThemeSelector.primaryStyle);
        long j = colorScheme.primary;
        return x7.d_2.l(composerImpl, false, j);
    }
}
