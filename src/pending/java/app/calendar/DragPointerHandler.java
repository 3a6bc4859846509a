/*
 * Pointer input handler that runs one of two DragPointerBlock variants, chosen by id, for the
 * given scope and state. The block is passed to un0.j_2.e with the caller's continuation. The
 * result is relayed so that the handler either suspends or completes with Unit.
 */
package app.calendar;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.ui8.ja_2;

public final class DragPointerHandler implements PointerInputEventHandler {
    public final int id;
    public final ja_2 state;

    public DragPointerHandler(ja_2 state, int id) {
        this.id = id;
        this.state = state;
    }

    @Override
    public final Object invoke(q4.a0_2 scope, kotlin.coroutines.Continuation continuation) {
        Object unit = kotlin.Unit.INSTANCE;
        // Id 0 uses block variant 0. Any other id uses variant 1.
        switch (this.id) {
            case 0: {
                final Object e = un0.j_2.e(new DragPointerBlock(scope, this.state, null, 0), continuation);
                // Returning the COROUTINE_SUSPENDED marker as is tells the caller to suspend. Any
                // other result means the work finished, and Unit is returned.
                if (e == jk0.a_2.COROUTINE_SUSPENDED) {
                    return e;
                }
                return unit;
            }
            default: {
                final Object e2 = un0.j_2.e(new DragPointerBlock(scope, this.state, null, 1), continuation);
                if (e2 == jk0.a_2.COROUTINE_SUSPENDED) {
                    return e2;
                }
                return unit;
            }
        }
    }
}
