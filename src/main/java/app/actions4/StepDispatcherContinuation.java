/*
 * Holds the resume state of StepDispatcher.emit: invokeSuspend stores the result, sets the sign
 * bit of label to mark a resumption, and re-enters emit with null and this continuation.
 */
package app.actions4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.flow.StepDispatcher;

public final class StepDispatcherContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final StepDispatcher owner;

    public StepDispatcherContinuation(StepDispatcher thisRef, Continuation continuation) {
        super(continuation);
        this.owner = thisRef;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
