/*
 * Continuation that resumes a suspended StepDispatcher.emit call: it stores the resumed result,
 * sets the sign bit of label to flag resumption, and re-enters emit passing itself.
 */
package app.geocaching;

import app.flow.StepDispatcher;

public final class PlannerJobContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public final StepDispatcher dispatcher;
    public int label;

    public PlannerJobContinuation(StepDispatcher stepDispatcher, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.dispatcher = stepDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.dispatcher.emit(null, this);
    }
}
