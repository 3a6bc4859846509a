package chart.theme;

import app.dispatch19.ValueFactory;
import g3.c0_2;
import g3.i0_2;
import g3.l_2;

public abstract class ThemeProvider {
    public static final c0_2 themeKey = new c0_2(1, new ValueFactory(9));

    // Theme provided by the composition, else the dark or light default by the system setting.
    public static final VicoTheme resolveTheme(l_2 composer) {
        i0_2 composerImpl = (i0_2) composer;
        VicoTheme theme = (VicoTheme) composerImpl.k(themeKey);
        // A null theme from the composition falls back just as a missing one does: DARK when
        // x1.l_2.t reports true, else LIGHT.
        return theme == null ? x1.l_2.t(composerImpl) ? VicoTheme.DARK : VicoTheme.LIGHT : theme;
    }
}
