/*
 * Builds a Compose modifier in one of three fixed styles, chosen by the idx given at construction.
 * A style is applied only while isEnabled is true. The instance is called as a three-argument
 * function with a modifier and the current composer, and the third argument is ignored. Each case
 * opens the same outer replace group, then a second group keyed by the enabled state, so the slot
 * table tells the two paths apart between recompositions. When disabled, the incoming modifier
 * comes back unchanged.
 */
package app.weather.ui;

import theme.ColorScheme;
import theme.ThemeSelector;
import app.ui4.ViewHelper;
import app.layout.compose.SizeModifiers;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.runtime.ComposerImpl;

public final class StyleModifierLambda implements kotlin.jvm.functions.Function3 {
    /**
     * Selects the branch in invoke; only 1, 7 and 23 produce a result.
     */
    public final int idx;
    /**
     * When false, each of the three styled branches returns the receiver modifier exactly as
     * passed in.
     */
    public final boolean isEnabled;

    public StyleModifierLambda(boolean isEnabled, int idx) {
        this.idx = idx;
        this.isEnabled = isEnabled;
    }

    @Override
    public final Object invoke(Object receiver, Object composerArg, Object changed) {
        int idx = this.idx;
        androidx.compose.ui.Modifier emptyModifier = androidx.compose.ui.Modifier.Companion;
        // Read once up front but used only by case 23.
        Shape shape = d4.ColorFormat.RECTANGLE;
        boolean isEnabled = this.isEnabled;
        switch (idx) {
            case 1:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    // Group count stays balanced: the enabled path opens three groups and closes
                    // one inside the if and two after it, while the disabled path opens two and
                    // closes the same two after it.
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(560569206);
                        // Reads the secondaryContainer colour from the ColorScheme provided under
                        // ThemeSelector.primaryStyle and draws it behind a shape made with 2 on
                        // all four corners; the chain starts from the empty Modifier, so the
                        // returned value holds only this background, not the receiver.
                        modifier = foundation.ModifierExtensions.background(emptyModifier, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).secondaryContainer, ui.shape2.DpShapes.roundedCornerShapeDp(2.0F, 2.0F, 2.0F, 2.0F));
                        composerImpl.endReplaceGroup();
                    } else {
                        // A separate key marks the disabled path, so toggling isEnabled replaces
                        // the group contents instead of reusing the enabled slots.
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 7:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(-2124956535);
                        // from its caller (the dialog's content, ComposeLambda kind 15): the visible dialog's
                        // content animates its size changes
                        // (Compose's default size animation: a spring with no bounce, medium-low stiffness)
                        modifier = androidx.compose.animation.AnimationModifierKt.animateContentSize(modifier, androidx.compose.animation.core.AnimationSpecKt.spring(1.0F, 400.0F, null), null);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 23:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(-1644509884);
                        // Same pattern as case 1 but with the viewAboveMedia colour and the Shape
                        // read at the top of invoke; it is again built from the empty Modifier
                        // rather than the receiver.
                        modifier = foundation.ModifierExtensions.background(emptyModifier, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).viewAboveMedia, shape);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            default:
                // The other idx values (0, 2 to 6, 8 to 22, 24 and the default branch) stand in
                // StyleModifierLambdaUnbuiltCases: no built site constructs them.
                throw new IllegalArgumentException("StyleModifierLambda: idx " + idx + " is not built");
        }
    }
}
