package app.ar.compass;

import app.ui4.ViewHelper;

import java.util.Map;

import theme.ColorScheme;
import theme.ThemeSelector;

public abstract class CompassRose {
    /** Labels of the main compass directions, keyed by angle in degrees. */
    public static final Map DIRECTIONS = fk0.e0_2.V(new ek0.j_2[] {
            new ek0.j_2(0, "N"),
            new ek0.j_2(45, "NE"),
            new ek0.j_2(90, "E"),
            new ek0.j_2(135, "SE"),
            new ek0.j_2(180, "S"),
            new ek0.j_2(225, "SW"),
            new ek0.j_2(270, "W"),
            new ek0.j_2(315, "NW")});

    public static final void DrawCompassRose(float heading, w3.o_2 modifier, g3.l_2 composer, int changed) {
        g3.i0_2 composerImpl = (g3.i0_2) composer;
        composerImpl.d0(261902058);
        // A heading change sets bit 4 (otherwise 2) and a modifier change sets bit 32 (otherwise
        // 16). Both are merged with the caller's changed bits.
        int dirty = (composerImpl.d(heading) ? 4 : 2) | changed | (composerImpl.g(modifier) ? 32 : 16);
        if (composerImpl.R(dirty & 1, (dirty & 19) != 18)) {
            g5.w0_2 textMeasurer = g5.t_2.i(composerImpl);
            float extraHeight = ViewHelper.scaledSize(32, null, composerImpl, 1);
            g3.c0_2 compositionLocal = ThemeSelector.primaryStyle;
            long j = ((ColorScheme) composerImpl.k(compositionLocal)).viewAboveMedia;
            long j2 = ((ColorScheme) composerImpl.k(compositionLocal)).onViewAboveMedia;
            w3.o_2 canvasModifier = d2.h2_2.d(d2.h2_2.c(modifier, 1.0f), 48.0f + extraHeight);
            // the drawer is remembered and only recreated when colors, heading or measurer change
            boolean invalid = composerImpl.f(j) | ((dirty & 14) == 4) | composerImpl.f(j2) | composerImpl.g(textMeasurer);
            Object drawer = composerImpl.O();
            if (invalid || drawer == g3.k_2.a) {
                CompassTickDrawer tickDrawer = new CompassTickDrawer(j, heading, j2, textMeasurer);
                composerImpl.m0(tickDrawer);
                drawer = tickDrawer;
            }
            x1.l_2.b(canvasModifier, (uk0.k_2) drawer, composerImpl, 0);
        } else {
            composerImpl.U();
        }
        g3.k1_2 recomposeScope = composerImpl.u();
        if (recomposeScope != null) {
            // Variant 0 of SheetAnchorResolver calls DrawCompassRose again with this same heading
            // and modifier.
            recomposeScope.d = new SheetAnchorResolver(heading, changed, modifier);
        }
    }
}
