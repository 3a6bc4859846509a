/*
 * Two shared composable callbacks that each return a color from the current theme's ColorScheme.
 * FIRST and SECOND differ only in the replace-group key they open.
 */
package app.gallery;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import theme.ColorScheme;
import theme.ThemeSelector;

import kotlin.jvm.functions.Function2;

public final class ThemeLambda implements Function2 {
    /**
     * Both instances are stateless and hold only the variant, so one shared instance of each is
     * enough.
     */
    public static final ThemeLambda FIRST = new ThemeLambda(0);
    public static final ThemeLambda SECOND = new ThemeLambda(1);
    public final int variant;

    public ThemeLambda(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerImpl composerImpl;
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                composerImpl = (ComposerImpl) composer;
                // The group opened here is closed inside endGroupWithColor. Its key, -285156063
                // for FIRST and -1031371142 for SECOND, must be different so the two call sites
                // stay separate in composition.
                composerImpl.startReplaceGroup(-285156063);
                // The Integer argument is read but has no effect on the result.
                return theme.ColorGroups.endGroupWithColor(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).onViewAboveMedia);
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                composerImpl = (ComposerImpl) composer2;
                composerImpl.startReplaceGroup(-1031371142);
                return theme.ColorGroups.endGroupWithColor(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).onViewAboveMedia);
        }
    }
}
