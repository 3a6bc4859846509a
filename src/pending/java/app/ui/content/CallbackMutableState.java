package app.ui.content;

import app.mapoverlay.StateSetterLambda;

import g3.a1_2;
import g3.k2_2;

// Reads from the wrapped state but routes writes through the setter callback.
public final class CallbackMutableState implements a1_2 {
    public final k2_2 state;
    public final uk0.k_2 setter;

    /**
     * A null state throws here rather than at the first read.
     */
    public CallbackMutableState(a1_2 state, uk0.k_2 setter) {
        state.getClass();
        this.state = state;
        this.setter = setter;
    }

    @Override
    public final uk0.k_2 b() {
        return new StateSetterLambda(this, 23);
    }

    @Override
    public final Object f() {
        return state.getValue();
    }

    @Override
    public final Object getValue() {
        return state.getValue();
    }

    /**
     * Writes never reach state directly. If the setter doesn't update it, getValue keeps returning
     * the old value.
     */
    @Override
    public final void setValue(Object value) {
        setter.invoke(value);
    }
}
