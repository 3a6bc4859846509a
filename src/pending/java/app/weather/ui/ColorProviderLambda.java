/*
 * Supplies colors as Compose two-argument callbacks, with the branch chosen by kind. Kinds 0, 1
 * and 2 each open a replace group under their own key and hand the composer to
 * theme.ColorGroups.endGroupWithColor with d4.ColorFormat.UNSPECIFIED. Any other kind, such as
 * ACCENT, converts ColorUtils.getAccentColor() with d4.ColorFormat.fromArgb, closes its group
 * itself and returns the color wrapped in d4.t_2. The four shared constants cover kinds 0 to 3.
 */
package app.weather.ui;

import colors.ColorUtils;

import androidx.compose.runtime.ComposerImpl;

public final class ColorProviderLambda implements kotlin.jvm.functions.Function2 {
    public static final ColorProviderLambda UNSPECIFIED = new ColorProviderLambda(0);
    public static final ColorProviderLambda UNSPECIFIED_SECONDARY = new ColorProviderLambda(1);
    public static final ColorProviderLambda UNSPECIFIED_TERTIARY = new ColorProviderLambda(2);
    public static final ColorProviderLambda ACCENT = new ColorProviderLambda(3);
    /**
     * Only 0, 1 and 2 have their own branch; 3 and every larger value take the accent branch.
     */
    public final int kind;

    public ColorProviderLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0:
                {
                    androidx.compose.runtime.Composer composerValue = (androidx.compose.runtime.Composer) composerArg;
                    ((Number) changedArg).intValue();
                    ComposerImpl composer = (ComposerImpl) composerValue;
                    // Each branch opens its group under a different key, so the composer keeps the
                    // four color groups apart.
                    composer.startReplaceGroup(-165389920);
                    return theme.ColorGroups.endGroupWithColor(composer, false, d4.ColorFormat.UNSPECIFIED);
                }
            case 1:
                {
                    androidx.compose.runtime.Composer composerValue = (androidx.compose.runtime.Composer) composerArg;
                    ((Number) changedArg).intValue();
                    ComposerImpl composer = (ComposerImpl) composerValue;
                    composer.startReplaceGroup(1381366409);
                    return theme.ColorGroups.endGroupWithColor(composer, false, d4.ColorFormat.UNSPECIFIED);
                }
            case 2:
                {
                    androidx.compose.runtime.Composer composerValue = (androidx.compose.runtime.Composer) composerArg;
                    ((Number) changedArg).intValue();
                    ComposerImpl composer = (ComposerImpl) composerValue;
                    composer.startReplaceGroup(-795400276);
                    return theme.ColorGroups.endGroupWithColor(composer, false, d4.ColorFormat.UNSPECIFIED);
                }
            default:
                {
                    androidx.compose.runtime.Composer composerValue = (androidx.compose.runtime.Composer) composerArg;
                    ((Number) changedArg).intValue();
                    ComposerImpl composer = (ComposerImpl) composerValue;
                    composer.startReplaceGroup(65896489);
                    long color = d4.ColorFormat.fromArgb(ColorUtils.getAccentColor());
                    // This branch pairs its own startReplaceGroup with endReplaceGroup before
                    // returning, because it does not pass the composer on to endGroupWithColor.
                    composer.endReplaceGroup();
                    return new d4.t_2(color);
                }
        }
    }
}
