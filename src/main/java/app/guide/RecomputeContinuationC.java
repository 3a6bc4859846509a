/*
 * Continuation that resumes a suspended SwitchingFlow.collect. It records the result, sets the
 * sign bit of state and calls collect again, passing itself.
 */
package app.guide;

import app.flow.SwitchingFlow;

public final class RecomputeContinuationC extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public final SwitchingFlow owner;
    public int state;

    public RecomputeContinuationC(SwitchingFlow switchingFlow, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        owner = switchingFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        state |= Integer.MIN_VALUE;
        return owner.collect(null, this);
    }
}
