/*
 * Pointer-input handler for the stripe chart. Each invocation builds a fresh StripeChartScopeImpl
 * from the stored states and runs a SyncSuspendLambda over it within the pointer scope through
 * ScopeFactory.runInScope. The MutableState objects are held by reference, so the scope, the
 * lambda and the composing code share them.
 */
package app.chart;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.calendar.SyncSuspendLambda;
import app.coroutines.core.Continuation2;
import app.values.Unit2;
import coroutines.blocks.CoroutineSingletons;
import gestures.ActionItem;
import interaction.MeasurePolicy;
import pointer.PointerIconSource;
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;
import scopes.ScopeFactory;

public final class StripePointerHandler implements PointerInputEventHandler {
    private final MeasurePolicy dragState;
    private final ActionItem modifier;
    private final MutableState color;
    private final State startState;
    private final State endState;
    private final MutableState tint;
    private final MutableState strokeColor;
    private final MutableState textColor;
    private final float density;
    private final MutableState labelColor;
    private final double totalLength;
    private final MutableState backgroundColor;

    public StripePointerHandler(MeasurePolicy dragState, ActionItem modifier, MutableState color, State startState, State endState, MutableState tint, MutableState strokeColor, MutableState textColor, float density, MutableState labelColor, double totalLength, MutableState backgroundColor) {
        this.dragState = dragState;
        this.modifier = modifier;
        this.color = color;
        this.startState = startState;
        this.endState = endState;
        this.tint = tint;
        this.strokeColor = strokeColor;
        this.textColor = textColor;
        this.density = density;
        this.labelColor = labelColor;
        this.totalLength = totalLength;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public final Object invoke(PointerIconSource $this$pointerInput, Continuation2 continuation) {
        // Receives every field except backgroundColor, in declaration order.
        StripeChartScopeImpl scopeValue = new StripeChartScopeImpl(
                this.dragState, this.modifier, this.color, this.startState, this.endState, this.tint, this.strokeColor, this.textColor, this.density, this.labelColor, this.totalLength);
        MutableState colorState = this.backgroundColor;
        // The lambda also gets the pointer scope, backgroundColor, the new scope, color,
        // startState and strokeColor, with null as the last argument.
        Object result = ScopeFactory.runInScope(new SyncSuspendLambda(
                $this$pointerInput, colorState, scopeValue, this.color, this.startState, this.strokeColor, null), continuation);
        // By the coroutine convention, the suspension marker is handed back untouched so the
        // caller can resume later; any completed result is replaced by Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit2.INSTANCE;
    }
}
