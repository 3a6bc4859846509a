/*
 * A coroutine body that writes the formatted value of decimals into visibleState unless the
 * Boolean held in textState is true. It never suspends, so one run finishes in a single step;
 * create builds a fresh copy sharing the same formatter, number and state holders.
 */
package app.ui6;

import ui.units.UnitFormatter;

public final class ClearTextEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final UnitFormatter formatter;

    public final double decimals;

    public final androidx.compose.runtime.MutableState textState;

    public final androidx.compose.runtime.MutableState visibleState;

    public ClearTextEffect(UnitFormatter unitFormatter, double value, androidx.compose.runtime.MutableState fontWeight, androidx.compose.runtime.MutableState visible, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.formatter = unitFormatter;
        this.decimals = value;
        this.textState = fontWeight;
        this.visibleState = visible;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object influence, kotlin.coroutines.Continuation continuation) {
        // The copy points at the same two MutableState objects, so writes from any copy reach the
        // same state.
        return new ClearTextEffect(formatter, decimals, textState, visibleState, continuation);
    }

    @Override
    public final Object invoke(Object influence, Object continuation) {
        // Throws ClassCastException unless influence is a kotlinx.coroutines.CoroutineScope and continuation an ik0.c_2.
        ClearTextEffect influence2 = (ClearTextEffect) create((kotlinx.coroutines.CoroutineScope) influence, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit influence3 = kotlin.Unit.INSTANCE;
        // The return value of invokeSuspend is dropped; invoke always hands back Unit.
        influence2.invokeSuspend(influence3);
        return influence3;
    }

    @Override
    public final Object invokeSuspend(Object p) {
        kotlin.ResultKt.throwOnFailure(p);
        // The state must hold a Boolean: null throws NullPointerException on unboxing and other
        // types throw ClassCastException.
        if (!(Boolean) this.textState.getValue()) {
            UnitFormatter formatter = this.formatter;
            // Same formatWith arguments as TextFillAction: display unit type, false and a single
            // space.
            String state = formatter.formatWith(formatter.getDisplayUnitType(), this.decimals, false, " ");
            this.visibleState.setValue(state);
        }
        return kotlin.Unit.INSTANCE;
    }
}
