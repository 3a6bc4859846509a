/*
 * Holds the resume state for a suspended StepDispatcher.emit call and re-enters that method with a
 * null first argument when the coroutine resumes.
 */
package app.flow3;

import app.flow.StepDispatcher;

public final class SourceContinuationA extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public final StepDispatcher owner;
    public int label;

    public SourceContinuationA(StepDispatcher stepDispatcher, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = stepDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resume; for example, label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
