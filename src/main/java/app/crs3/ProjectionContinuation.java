/*
 * Holds the suspended state of StepDispatcher.emit. On resume, invokeSuspend stores the result,
 * sets the sign bit of label and calls emit again with itself, passing null as the value.
 */
package app.crs3;

import app.flow.StepDispatcher;

public final class ProjectionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final StepDispatcher this$0;

    public ProjectionContinuation(StepDispatcher stepDispatcher, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = stepDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this as a resumed call rather than a fresh one.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
