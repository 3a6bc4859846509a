package app.geocaching.map;

import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receivers of a fragment result value, selected by the case number of the site that builds them.
 */
public final class StateCallback implements Function1<Object, Unit> {

    private final int kind;
    private final State<? extends Function1<Object, ?>> callback;

    public StateCallback(int kind, State<? extends Function1<Object, ?>> callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public Unit invoke(Object value) {
        switch (kind) {
            case 12:
            case 14:
                // The "result" value of a dialog (null when it was dismissed without one), handed
                // to the composable's latest callback (StoreActionCallback 1 and 2).
                callback.getValue().invoke(value);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("case " + kind + " not written");
        }
    }
}
