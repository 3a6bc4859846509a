package app.search;

import bars.SystemBarStyles;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import theme.ColorScheme;
import theme.ThemeSelector;

/**
 * A shared composable function that reads the ColorScheme provided for ThemeSelector.primaryStyle.
 * It returns the system bar colours SystemBarStyles builds from it. It unboxes its integer
 * argument but does not use it.
 */
public final class ThemeColorsProvider implements Function2 {
    public static final ThemeColorsProvider INSTANCE = new ThemeColorsProvider();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // The replace group opened here must be closed by the endReplaceGroup below before
        // returning.
        composerImpl.startReplaceGroup(-921930516);
        Object colors = SystemBarStyles.colors(composerImpl, false, (ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle));
        composerImpl.endReplaceGroup();
        return colors;
    }
}
