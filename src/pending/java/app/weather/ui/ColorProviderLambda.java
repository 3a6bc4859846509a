package app.weather.ui;

import colors.ColorUtils;

import g3.i0_2;

/**
 * Kinds 0 to 2 differ only in the key passed to b0. All three return the same call with false and
 * d4.t_2.k. Kind 3 ends its group with q(false) itself.
 */
public final class ColorProviderLambda implements uk0.n_2 {
    /**
     * The four shared instances cover every kind the switch distinguishes. Any other kind value
     * also takes the accent branch.
     */
    public static final ColorProviderLambda UNSPECIFIED = new ColorProviderLambda(0);
    public static final ColorProviderLambda UNSPECIFIED_SECONDARY = new ColorProviderLambda(1);
    public static final ColorProviderLambda UNSPECIFIED_TERTIARY = new ColorProviderLambda(2);
    public static final ColorProviderLambda ACCENT = new ColorProviderLambda(3);
    public final int kind;

    public ColorProviderLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0:
                {
                    g3.l_2 composerValue = (g3.l_2) composerArg;
                    ((Number) changedArg).intValue();
                    i0_2 composer = (i0_2) composerValue;
                    composer.b0(-165389920);
                    return x7.d_2.l(composer, false, d4.t_2.k);
                }
            case 1:
                {
                    g3.l_2 composerValue = (g3.l_2) composerArg;
                    ((Number) changedArg).intValue();
                    i0_2 composer = (i0_2) composerValue;
                    composer.b0(1381366409);
                    return x7.d_2.l(composer, false, d4.t_2.k);
                }
            case 2:
                {
                    g3.l_2 composerValue = (g3.l_2) composerArg;
                    ((Number) changedArg).intValue();
                    i0_2 composer = (i0_2) composerValue;
                    composer.b0(-795400276);
                    return x7.d_2.l(composer, false, d4.t_2.k);
                }
            default:
                {
                    g3.l_2 composerValue = (g3.l_2) composerArg;
                    ((Number) changedArg).intValue();
                    i0_2 composer = (i0_2) composerValue;
                    composer.b0(65896489);
                    // The accent color is read again on every invocation and not cached here, so a
                    // changed accent shows on the next call.
                    long color = d4.f0_2.c(ColorUtils.getAccentColor());
                    composer.q(false);
                    return new d4.t_2(color);
                }
        }
    }
}
