/*
 * Pointer-input handler whose behaviour depends on kind, with first and second cast to the types
 * that kind expects. Kind 0 starts a DragObserverLambda with FlowCallbacks, kind 1 wraps two
 * functions in a ComposeContentLambda inside a PointerScopeLambda, and any other kind runs a
 * TreeTaskCoroutine.
 */
package app.coroutines.layout;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.diskimage.TreeTaskCoroutine;
import app.ui6.ComposeContentLambda;
import chart.theme.PointerScopeLambda;
import gestures.DragObserverLambda;

public final class PointerHandler implements PointerInputEventHandler {
    public final Object first;
    public final int kind;
    public final Object second;

    /**
     * first and second must match the types the chosen kind casts them to, or invoke fails with
     * ClassCastException.
     */
    public PointerHandler(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(q4.a0_2 pointerScope, kotlin.coroutines.Continuation continuation) {
        int kind = this.kind;
        Object unit = kotlin.Unit.INSTANCE;
        jk0.a_2 suspended = jk0.a_2.COROUTINE_SUSPENDED;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0: {
                Object result = un0.j_2.e(new DragObserverLambda(pointerScope, (FlowCallbacks) first, (x2.s1_2) second, null, 6), continuation);
                // The coroutine suspension marker is passed through, while a completed call
                // returns Unit instead of its value.
                return result == suspended ? result : unit;
            }
            case 1: {
                kotlin.jvm.functions.Function1 function1 = (kotlin.jvm.functions.Function1) first;
                kotlin.jvm.functions.Function2 function2 = (kotlin.jvm.functions.Function2) second;
                ComposeContentLambda contentLambda = new ComposeContentLambda(6, function1, function2);
                // Unlike the other kinds, this result is returned as is, without mapping it to
                // Unit.
                return z1.c_2.i(pointerScope, new PointerScopeLambda(contentLambda, null), continuation);
            }
            default: {
                Object result = z1.c_2.i(pointerScope, new TreeTaskCoroutine((x2.w0_2) first, (x2.c0_2) second, null, 4), continuation);
                return result == suspended ? result : unit;
            }
        }
    }
}
