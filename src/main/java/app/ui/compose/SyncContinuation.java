/*
 * Keeps the resume state for StepDispatcher's suspending emit: invokeSuspend stores the outcome,
 * flags label with its sign bit as a resumption, and calls emit again with this object and a null
 * value.
 */
package app.ui.compose;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.flow.StepDispatcher;

public final class SyncContinuation extends ContinuationImpl {

    public int label;
    public Object result;
    public final StepDispatcher owner;

    public SyncContinuation(StepDispatcher owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
