/*
 * Resumes a suspended SwitchingFlow.collect call. invokeSuspend stores the value it was resumed
 * with, sets the sign bit of state, and calls collect again with this continuation.
 */
package app.dashboard.items;

import app.flow.SwitchingFlow;

public final class StateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public final SwitchingFlow target;

    public StateContinuation(SwitchingFlow flow, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.target = flow;
    }

    @Override
    public final Object invokeSuspend(Object suspension) {
        this.result = suspension;
        this.state |= Integer.MIN_VALUE;
        return target.collect(null, this);
    }
}
