/*
 * A single shared composable function. Inside a replace group it reads the current ColorScheme
 * from ThemeSelector.primaryStyle, and returns what ending that group with the scheme's primary
 * colour gives.
 */
package app.compose.screens;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import theme.ColorScheme;
import theme.ThemeSelector;

import kotlin.jvm.functions.Function2;

public final class ThemeContentLambda implements Function2 {
    public static final ThemeContentLambda INSTANCE = new ThemeContentLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(-1203729226);
        ColorScheme colorScheme = (ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle);
        return theme.ColorGroups.endGroupWithColor(composerImpl, false, colorScheme.primary);
    }
}
