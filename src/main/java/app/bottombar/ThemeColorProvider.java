/*
 * Composable color lambdas chosen by kind, with three shared instances. Kind 0 opens a replace
 * group and returns, through endGroupWithColor, the onViewAboveMedia color of the scheme read from
 * ThemeSelector.primaryStyle. Kinds 1 and 2 each convert the app's primary ARGB color to the
 * Compose color format inside their own group and return it boxed. Only the composer argument is
 * used.
 */
package app.bottombar;

import app.graphics.ThemeColors;
import theme.ColorScheme;
import theme.ThemeSelector;

public final class ThemeColorProvider implements kotlin.jvm.functions.Function2 {
    public static final ThemeColorProvider TEXT_STYLE = new ThemeColorProvider(0);
    public static final ThemeColorProvider SURFACE_COLOR = new ThemeColorProvider(1);
    public static final ThemeColorProvider ACCENT_COLOR = new ThemeColorProvider(2);
    /**
     * Selects the branch; 0 and 1 have their own branches, and any other value takes the last one.
     */
    public final int kind;

    public ThemeColorProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                composerImpl.startReplaceGroup(1130258612);
                return theme.ColorGroups.endGroupWithColor(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).onViewAboveMedia);
            case 1:
                androidx.compose.runtime.ComposerImpl composerImpl2 = (androidx.compose.runtime.ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                composerImpl2.startReplaceGroup(-1832184861);
                long color = d4.ColorFormat.fromArgb(ThemeColors.getPrimaryColor());
                // Closing the group before returning keeps start and end calls paired for the
                // composer.
                composerImpl2.endReplaceGroup();
                return d4.ColorFormat.box(color);
            default:
                androidx.compose.runtime.ComposerImpl composerImpl3 = (androidx.compose.runtime.ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                composerImpl3.startReplaceGroup(-70701364);
                long color2 = d4.ColorFormat.fromArgb(ThemeColors.getPrimaryColor());
                composerImpl3.endReplaceGroup();
                return d4.ColorFormat.box(color2);
        }
    }
}
