/*
 * Exposes an existing state as a MutableState whose reads go straight to that state, while
 * setValue only calls the supplied function, which alone decides whether anything reaches the
 * state.
 */
package app.ui.content;

import app.mapoverlay.StateSetterLambda;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

// Reads from the wrapped state but routes writes through the setter callback.
public final class CallbackMutableState implements MutableState {
    public final State state;
    public final kotlin.jvm.functions.Function1 setter;

    public CallbackMutableState(MutableState state, kotlin.jvm.functions.Function1 setter) {
        // getClass() throws NullPointerException for a null state here, rather than on the first
        // read.
        state.getClass();
        this.state = state;
        this.setter = setter;
    }

    @Override
    public final kotlin.jvm.functions.Function1 component2() {
        // Returns a new StateSetterLambda built on this object, not the setter field itself.
        return new StateSetterLambda(this, 23);
    }

    @Override
    public final Object component1() {
        return state.getValue();
    }

    @Override
    public final Object getValue() {
        return state.getValue();
    }

    @Override
    public final void setValue(Object value) {
        setter.invoke(value);
    }
}
