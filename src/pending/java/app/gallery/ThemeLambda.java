package app.gallery;

import g3.i0_2;
import g3.l_2;

import theme.ColorScheme;
import theme.ThemeSelector;

import lambda.function.n_2;

/**
 * Both variants return the same value, built from the onViewAboveMedia colour of the primaryStyle
 * scheme. They differ only in the constant passed to b0. The second argument must be a Number.
 */
public final class ThemeLambda implements n_2 {
    public static final ThemeLambda FIRST = new ThemeLambda(0);
    public static final ThemeLambda SECOND = new ThemeLambda(1);
    public final int variant;

    public ThemeLambda(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        i0_2 composerImpl;
        switch (this.variant) {
            case 0:
                l_2 composer = (l_2) obj;
                ((Number) obj2).intValue();
                composerImpl = (i0_2) composer;
                composerImpl.b0(-285156063);
                return x7.d_2.l(composerImpl, false, ((ColorScheme) composerImpl.k(ThemeSelector.primaryStyle)).onViewAboveMedia);
            default:
                l_2 composer2 = (l_2) obj;
                ((Number) obj2).intValue();
                composerImpl = (i0_2) composer2;
                composerImpl.b0(-1031371142);
                return x7.d_2.l(composerImpl, false, ((ColorScheme) composerImpl.k(ThemeSelector.primaryStyle)).onViewAboveMedia);
        }
    }
}
