/*
 * Stateless pointer-input handler that runs a GeocacheLogsScreen block, built with 2, 0 and null,
 * inside awaitPointerEventScope on the given scope.
 */
package app.ar.compass;

import kotlin.jvm.functions.Function2;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;

import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ArPointerInputHandler implements Function2<PointerInputScope, Continuation<? super Unit>, Object> {
    public static final ArPointerInputHandler INSTANCE = new ArPointerInputHandler();

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        GeocacheLogsScreen blockLambda = new GeocacheLogsScreen(2, 0, null);
        // The cast requires the scope to be a SuspendingPointerInputModifierNodeImpl; any other
        // PointerInputScope throws ClassCastException.
        Object runBlock = ((SuspendingPointerInputModifierNodeImpl) pointerInputScope).awaitPointerEventScope(blockLambda, continuation);
        // Returning the COROUTINE_SUSPENDED marker as is lets the caller resume later; otherwise
        // Unit signals completion.
        return runBlock == CoroutineSingletons.COROUTINE_SUSPENDED ? runBlock : Unit.INSTANCE;
    }
}
