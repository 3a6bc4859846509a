/*
 * Looks up the chart theme from a static composition local and falls back to a built-in theme.
 */
package chart.theme;

import app.dispatch19.ValueFactory;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

public abstract class ThemeProvider {
    /**
     * A static local: providing a new value recomposes the whole provided subtree instead of
     * tracking individual reads.
     */
    public static final ProvidableCompositionLocal themeKey = androidx.compose.runtime.CompositionLocalKt.staticCompositionLocalOf(new ValueFactory(9));

    // Theme provided by the composition, else the dark or light default by the system setting.
    public static final VicoTheme resolveTheme(Composer composer) {
        // Requires a ComposerImpl; any other Composer implementation fails the cast.
        ComposerImpl composerImpl = (ComposerImpl) composer;
        VicoTheme theme = (VicoTheme) composerImpl.consume(themeKey);
        return theme == null ? androidx.compose.foundation.DarkThemeKt.isSystemInDarkTheme(composerImpl, 0) ? VicoTheme.DARK : VicoTheme.LIGHT : theme;
    }
}
