/*
 * Keeps StepDispatcher.emit's state across a suspension. invokeSuspend saves the resumed value in
 * result, flags label with Integer.MIN_VALUE and calls emit again with this object, so emit picks
 * up where it stopped.
 */
package app.flow3;

import app.flow.StepDispatcher;

public final class ListRefreshContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public int label;
    public final StepDispatcher this$0;
    public Object result;

    public ListRefreshContinuation(StepDispatcher stepDispatcher, kotlin.coroutines.Continuation continuation2) {
        super(continuation2);
        this.this$0 = stepDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
