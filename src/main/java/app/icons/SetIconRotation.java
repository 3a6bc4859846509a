package app.icons;

import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receivers of a fragment result value, selected by the case number of the site that builds them.
 */
public final class SetIconRotation implements Function1<Object, Unit> {

    private final int kind;
    private final State<? extends Function1<Object, ?>> callback;

    public SetIconRotation(int kind, State<? extends Function1<Object, ?>> callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public Unit invoke(Object value) {
        switch (kind) {
            case 27:
                // The colour picked in the colour-picker dialog (null when the pick was
                // cancelled), handed to the composable's latest onResult (StoreActionCallback 0).
                callback.getValue().invoke(value);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("case " + kind + " not written");
        }
    }
}
