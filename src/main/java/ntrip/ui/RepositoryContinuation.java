/*
 * Continuation for StepDispatcher.emit: when resumed, it stores the result, sets the sign bit of
 * state and calls emit again with itself, so the suspended call continues from where it stopped.
 */
package ntrip.ui;

import app.flow.StepDispatcher;

public final class RepositoryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public final StepDispatcher owner;

    public RepositoryContinuation(StepDispatcher stepDispatcher, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = stepDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes and the lower bits are kept, e.g. state 1 becomes
        // Integer.MIN_VALUE + 1.
        this.state |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
