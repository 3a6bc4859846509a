/*
 * Writes one fixed Boolean into two mutable states when it is invoked as a no-argument Kotlin
 * function. Both constructors take the same two states, only in swapped order, and that order
 * alone fixes the value: the state-first constructor writes true and the flag-first constructor
 * writes false.
 */
package app.actions2;

import app.ui.content.CallbackMutableState;

public final class BooleanToggleAction implements kotlin.jvm.functions.Function0 {
    public final int selector;
    public final CallbackMutableState flag;
    public final androidx.compose.runtime.MutableState state;

    public BooleanToggleAction(androidx.compose.runtime.MutableState mutableState, CallbackMutableState callbackMutableState) {
        this.selector = 0;
        this.state = mutableState;
        this.flag = callbackMutableState;
    }

    public BooleanToggleAction(CallbackMutableState callbackMutableState, androidx.compose.runtime.MutableState mutableState) {
        this.selector = 1;
        this.flag = callbackMutableState;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // Selector 0 writes TRUE and any other selector writes FALSE. Both branches set flag
        // before state and return Unit, as Function0 requires.
        switch (this.selector) {
            case 0:
                Boolean bool = Boolean.TRUE;
                this.flag.setValue(bool);
                this.state.setValue(bool);
                return kotlin.Unit.INSTANCE;
            default:
                Boolean bool2 = Boolean.FALSE;
                this.flag.setValue(bool2);
                this.state.setValue(bool2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
