package app.bottombar;

import app.graphics.ThemeColors;
import theme.ColorScheme;
import theme.ThemeSelector;

/**
 * Composable theme values picked by kind. SURFACE_COLOR and ACCENT_COLOR both return the primary
 * theme color.
 */
public final class ThemeColorProvider implements uk0.n_2 {
    public static final ThemeColorProvider TEXT_STYLE = new ThemeColorProvider(0);
    public static final ThemeColorProvider SURFACE_COLOR = new ThemeColorProvider(1);
    public static final ThemeColorProvider ACCENT_COLOR = new ThemeColorProvider(2);
    public final int kind;

    public ThemeColorProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                g3.i0_2 composerImpl = (g3.i0_2) ((g3.l_2) obj);
                composerImpl.b0(1130258612);
                // Text style built from onViewAboveMedia of the local color scheme.
                return x7.d_2.l(composerImpl, false, ((ColorScheme) composerImpl.k(ThemeSelector.LOCAL_COLOR_SCHEME)).onViewAboveMedia);
            case 1:
                g3.i0_2 composerImpl2 = (g3.i0_2) ((g3.l_2) obj);
                composerImpl2.b0(-1832184861);
                // Each color branch wraps the read in its own group with a distinct key.
                long color = d4.f0_2.c(ThemeColors.getPrimaryColor());
                composerImpl2.q(false);
                return new d4.t_2(color);
            default:
                g3.i0_2 composerImpl3 = (g3.i0_2) ((g3.l_2) obj);
                composerImpl3.b0(-70701364);
                long color2 = d4.f0_2.c(ThemeColors.getPrimaryColor());
                composerImpl3.q(false);
                return new d4.t_2(color2);
        }
    }
}
