/*
 * Composable that draws a full-width compass tape for a heading. It reads the viewAboveMedia and
 * onViewAboveMedia colors from the primary theme and remembers a CompassTickDrawer built from
 * those colors, the heading and a text measurer. It then hands that drawer to x1.l_2.b together
 * with the sized modifier. When its restart group ends with a scope, it registers a
 * SheetAnchorResolver in variant 0 that replays the same call with the heading and modifier.
 */
package app.ar.compass;

import runtime.ComposerUtils;
import app.ui4.ViewHelper;

import java.util.Map;

import theme.ColorScheme;
import theme.ThemeSelector;

public abstract class CompassRose {
    /** Labels of the main compass directions, keyed by angle in degrees. */
    public static final Map DIRECTIONS = fk0.e0_2.V(new kotlin.Pair[] {
            new kotlin.Pair(0, "N"),
            new kotlin.Pair(45, "NE"),
            new kotlin.Pair(90, "E"),
            new kotlin.Pair(135, "SE"),
            new kotlin.Pair(180, "S"),
            new kotlin.Pair(225, "SW"),
            new kotlin.Pair(270, "W"),
            new kotlin.Pair(315, "NW")});

    public static final void DrawCompassRose(float heading, androidx.compose.ui.Modifier modifier, androidx.compose.runtime.Composer composer, int changed) {
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        composerImpl.startRestartGroup(261902058);
        // Bits 4 or 2 record whether the heading changed, and bits 32 or 16 record whether the
        // modifier changed; both are OR-ed with the caller's flags. For example, a changed heading
        // with an unchanged modifier adds 4|16 = 20.
        int dirty = (composerImpl.changed(heading) ? 4 : 2) | changed | (composerImpl.changed(modifier) ? 32 : 16);
        // Work is skipped only when (dirty & 19) == 18, which means both unchanged bits are set
        // and bit 0 is clear. A value of 18 skips, while 20 draws.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 19) != 18)) {
            g5.w0_2 textMeasurer = g5.t_2.i(composerImpl);
            float extraHeight = ViewHelper.scaledSize(32, null, composerImpl, 1);
            androidx.compose.runtime.ProvidableCompositionLocal compositionLocal = ThemeSelector.primaryStyle;
            long j = ((ColorScheme) composerImpl.consume(compositionLocal)).viewAboveMedia;
            long j2 = ((ColorScheme) composerImpl.consume(compositionLocal)).onViewAboveMedia;
            // The tape's height is the scaled extra from ViewHelper added to a base of 48.
            androidx.compose.ui.Modifier canvasModifier = d2.h2_2.d(androidx.compose.foundation.layout.SizeKt.fillMaxWidth(modifier, 1.0f), 48.0f + extraHeight);
            // the drawer is remembered and only recreated when colors, heading or measurer change
            boolean invalid = composerImpl.changed(j) | ((dirty & 14) == 4) | composerImpl.changed(j2) | composerImpl.changed(textMeasurer);
            Object drawer = composerImpl.rememberedValue();
            // (dirty & 14) == 4 holds only when the heading itself changed. On first composition
            // the slot is still empty, so a drawer is always stored then.
            if (invalid || drawer == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                CompassTickDrawer tickDrawer = new CompassTickDrawer(j, heading, j2, textMeasurer);
                composerImpl.updateRememberedValue(tickDrawer);
                drawer = tickDrawer;
            }
            x1.l_2.b(canvasModifier, (kotlin.jvm.functions.Function1) drawer, composerImpl, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        // A null scope means nothing was read that can trigger a restart. Otherwise the lambda
        // replays this composable with the original changed flags.
        androidx.compose.runtime.ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new SheetAnchorResolver(heading, changed, modifier));
        }
    }
}
