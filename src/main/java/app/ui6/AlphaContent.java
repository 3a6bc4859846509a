/*
 * Returns a modifier from a composable Function3 whose int argument is unused. When enabled is
 * false, the incoming modifier comes back as is. When it is true, a new chain starting from
 * Modifier.Companion gets a rectangle background of colorValue, then a composed
 * StyleModifierLambda that is told whether that color's luminance exceeds 0.5.
 */
package app.ui6;

import app.weather.ui.StyleModifierLambda;
import d4.ColorFormat;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.runtime.ComposerImpl;
import w3.ComposedModifiers;
import androidx.compose.ui.Modifier;

public final class AlphaContent implements kotlin.jvm.functions.Function3 {
    public final long colorValue;
    public final boolean enabled;

    public AlphaContent(long colorValue, boolean enabled) {
        this.enabled = enabled;
        this.colorValue = colorValue;
    }

    @Override
    public final Object invoke(Object unusedModifier, Object o, Object o2) {
        Modifier modifier = (Modifier) unusedModifier;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
        ((Number) o2).intValue();
        modifier.getClass();
        ((ComposerImpl) composer).startReplaceGroup(37490165);
        if (this.enabled) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            composerImpl.startReplaceGroup(1668310748);
            composerImpl.startReplaceGroup(198642372);
            androidx.compose.ui.Modifier companion = androidx.compose.ui.Modifier.Companion;
            long value = this.colorValue;
            Shape colorSpace = ColorFormat.RECTANGLE;
            Modifier background = foundation.ModifierExtensions.background(companion, value, colorSpace);
            // The test is strict: a luminance of 0.8 gives true, and exactly 0.5 gives false.
            boolean isDark = ColorFormat.luminance(value) > 0.5f;

            modifier = ComposedModifiers.composed(background, new StyleModifierLambda(isDark, 23));
            // Closes only the innermost group; the two ends after the if close the branch group
            // and the outer one, so starts and ends stay equal on both paths.
            composerImpl.endReplaceGroup();
        } else {
            ((ComposerImpl) composer).startReplaceGroup(1668311161);
        }

        ((ComposerImpl) composer).endReplaceGroup();
        ((ComposerImpl) composer).endReplaceGroup();
        return modifier;
    }
}
