/*
 * A pointer input handler that, on each invocation, builds a new FlingAnimationJob from the same
 * captured width, three read-only states, one mutable offset state and gesture value, and passes
 * it with the pointer scope to z1.c_2.i. The result of that call is returned as is, so this
 * handler suspends exactly as long as that call does.
 */
package app.ui6;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public final class DragHandler implements PointerInputEventHandler {
    public final float width;
    public final androidx.compose.runtime.State startOffset;
    public final androidx.compose.runtime.State endOffset;
    /**
     * The only mutable state captured; the other three are read-only State views.
     */
    public final androidx.compose.runtime.MutableState offsetState;
    public final androidx.compose.runtime.State lastOffset;
    public final f2.y_2 gesture;

    public DragHandler(float width2, androidx.compose.runtime.State composeState, androidx.compose.runtime.State composeState2, androidx.compose.runtime.MutableState offsetState2, androidx.compose.runtime.State composeState3, f2.y_2 lifecycleState) {
        this.width = width2;
        this.startOffset = composeState;
        this.endOffset = composeState2;
        this.offsetState = offsetState2;
        this.lastOffset = composeState3;
        this.gesture = lifecycleState;
    }

    @Override
    public final Object invoke(q4.a0_2 pointerEvent, kotlin.coroutines.Continuation continuation) {
        return z1.c_2.i(pointerEvent,
            new FlingAnimationJob(width, startOffset, endOffset,
                offsetState, lastOffset, gesture, null),
            continuation);
    }
}
