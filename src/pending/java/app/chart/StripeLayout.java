/*
 * Composable modifier factory for an interactive stripe chart. When enabled, it makes a draggable
 * modifier, picks a unit scale from the orientation, and adds pointer input handled by a
 * StripePointerHandler built from the captured states. When disabled, it returns the incoming
 * modifier. The state objects are passed by reference, so the handler and the composition read and
 * write the same values.
 */
package app.chart;

import app.layout.compose.ErrorReporter;
import app.sensor4.SpeechPhrase;
import gestures.ActionItem;
import gestures.DragModifiers;
import graphics.Range;
import interaction.MeasurePolicy;
import kotlin.jvm.functions.Function3;
import androidx.compose.ui.Modifier;
import pointer.PointerInputFactory;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;

public final class StripeLayout implements Function3 {
    private final boolean enabled;
    private final Composer composer;
    private final EmptyInitializer content;
    private final ActionItem modifier;
    private final MeasurePolicy measurePolicy;
    private final MutableState color;
    private final State startState;
    private final State endState;
    private final MutableState strokeColor;
    private final MutableState textColor;
    private final MutableState labelColor;
    private final MutableState backgroundColor;
    private final float density;
    private final MutableState tint;
    private final SpeechPhrase orientation;

    public StripeLayout(boolean enabled, Composer composer, EmptyInitializer content, ActionItem modifier, MeasurePolicy measurePolicy, MutableState color, State startState, State endState, MutableState strokeColor, MutableState textColor, MutableState labelColor, MutableState backgroundColor, float density, MutableState tint, SpeechPhrase orientation) {
        this.enabled = enabled;
        this.composer = composer;
        this.content = content;
        this.modifier = modifier;
        this.measurePolicy = measurePolicy;
        this.color = color;
        this.startState = startState;
        this.endState = endState;
        this.strokeColor = strokeColor;
        this.textColor = textColor;
        this.labelColor = labelColor;
        this.backgroundColor = backgroundColor;
        this.density = density;
        this.tint = tint;
        this.orientation = orientation;
    }

    @Override
    public final Object invoke(Object modifierIn, Object $composer, Object changes) {
        Modifier mod = (Modifier) modifierIn;
        Composer $composer2 = (Composer) $composer;
        ((Number) changes).intValue();
        mod.getClass();
        ComposerImpl composerImpl = (ComposerImpl) $composer2;
        // The outer group and one inner group per branch are opened here and all closed at the
        // end, so both branches must keep opening exactly one inner group.
        composerImpl.startReplaceGroup(37490165);
        if (this.enabled) {
            composerImpl.startReplaceGroup(1668310748);
            ((ComposerImpl) this.composer).startReplaceGroup(-1859623949);
            Modifier draggableModifier = DragModifiers.draggable(Modifier.Companion, this.content, this.modifier);
            // Half of density is passed on; for example 3.0f becomes 1.5f.
            float halfWidth = this.density / 2.0f;
            Range range = ChartUtils.defaultRange;
            double totalUnits;
            // Ordinal 0 gives 100 units and ordinal 1 gives 1. The same value goes to
            // PointerInputFactory and becomes the handler's total length. Other ordinals go to
            // ErrorReporter.noWhenBranchMatched.
            switch (this.orientation.ordinal()) {
                case 0:
                    totalUnits = 100.0d;
                    break;
                case 1:
                    totalUnits = 1.0d;
                    break;
                default:
                    ErrorReporter.noWhenBranchMatched();
                    return null;
            }
            draggableModifier.getClass();
            this.modifier.getClass();
            this.startState.getClass();
            this.endState.getClass();
            // The handler's parameters are matched by position. This.strokeColor fills its tint
            // slot, labelColor fills its strokeColor, backgroundColor fills its textColor, tint
            // fills its labelColor and textColor fills its backgroundColor.
            mod = PointerInputFactory.pointerInputWithKeys(
                    draggableModifier, this.measurePolicy, totalUnits, new StripePointerHandler(this.measurePolicy, this.modifier, this.color, this.startState, this.endState, this.strokeColor, this.labelColor, this.backgroundColor, halfWidth, this.tint, totalUnits, this.textColor));
            ((ComposerImpl) this.composer).endReplaceGroup();
        } else {
            composerImpl.startReplaceGroup(1668311161);
        }
        composerImpl.endReplaceGroup();
        composerImpl.endReplaceGroup();
        return mod;
    }
}
