/*
 * Resumable frame for StepDispatcher.emit: on resume it stores the delivered result, sets the sign
 * bit of label and calls emit again with a null value and itself.
 */
package routeplanner;

import app.flow.StepDispatcher;

public final class PlanContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public final StepDispatcher owner;
    public Object result;
    public PlanContinuation(StepDispatcher stepDispatcher, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = stepDispatcher;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the top bit, so the lower bits of label are kept.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
