/*
 * Draws one colour square as a composable lambda by passing its stored colour and flag to
 * ColorPreview.ColorPreviewSwatch. When the caller's change bits report nothing new and no forced
 * run, ComposerUtils.shouldExecute may skip the body and the composer jumps to the end of the
 * group.
 */
package app.colorpicker;

import runtime.ComposerUtils;
import app.ui6.ComponentsKt;

import androidx.compose.runtime.ComposerImpl;

public final class AlphaSwatchContent implements kotlin.jvm.functions.Function2 {
    public final int colorInt;
    public final boolean showAlpha;

    public AlphaSwatchContent(int colorInt, boolean showAlpha) {
        this.colorInt = colorInt;
        this.showAlpha = showAlpha;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        int changed = (Integer) changedArg;
        // A value of 2 in the two low bits marks the call as skippable. Bit 0, taken next, asks
        // for a forced run.
        boolean shouldRender = (changed & 3) != 2;
        int force = changed & 1;
        ComposerImpl $composer = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute($composer, force, shouldRender)) {
            // showAlpha is passed through unchanged. alphaSlider fills it from its verticalLayout
            // argument.
            // from its callers: the row's trailing colour square (ColorPreview.kt).
            ColorPreview.ColorPreviewSwatch(colorInt, showAlpha, $composer, 0);
        } else {
            $composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
