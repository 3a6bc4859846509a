/*
 * A pointer input handler that builds a fresh LocationTrackJob on each invocation from the
 * captured scope, two callbacks, gesture state and two long values, and passes it with the pointer
 * scope to z1.c_2.i, returning that call's result.
 */
package app.ui6;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public final class PointerSelectionHandler implements PointerInputEventHandler {
    public final kotlinx.coroutines.CoroutineScope scope;
    public final kotlin.jvm.functions.Function0 onTap;
    public final b2.k_2 gestureState;
    public final long downTime;
    public final long upTime;
    public final kotlin.jvm.functions.Function0 onDrag;

    public PointerSelectionHandler(kotlinx.coroutines.CoroutineScope p1, kotlin.jvm.functions.Function0 p2, b2.k_2 gestureState2, long downTime2, long upTime2, kotlin.jvm.functions.Function0 p5) {
        this.scope = p1;
        this.onTap = p2;
        this.gestureState = gestureState2;
        this.downTime = downTime2;
        this.upTime = upTime2;
        this.onDrag = p5;
    }

    @Override
    public final Object invoke(q4.a0_2 pointerEvent, kotlin.coroutines.Continuation continuation) {
        // No state is kept here between invocations; each job gets the same captured values.
        return z1.c_2.i(pointerEvent,
            new LocationTrackJob(scope, onTap, gestureState, downTime, upTime, onDrag, null),
            continuation);
    }
}
