/*
 * Continuation object for a suspended StepDispatcher.emit call. On resumption it stores the
 * result, sets the top bit of label, and calls emit again with null and itself.
 */
package app.library;

import app.flow.StepDispatcher;

public final class ResumableContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final StepDispatcher owner;
    public Object result;
    public int label;

    public ResumableContinuation(StepDispatcher owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
