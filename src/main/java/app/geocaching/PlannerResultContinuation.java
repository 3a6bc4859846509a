/*
 * Continuation that resumes a suspended SwitchingFlow.collect call: invokeSuspend saves the
 * result, sets the sign bit of label to mark resumption, and calls collect again passing itself.
 */
package app.geocaching;

import app.flow.SwitchingFlow;

public final class PlannerResultContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public final SwitchingFlow flow;
    public int label;

    public PlannerResultContinuation(SwitchingFlow switchingFlow, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.flow = switchingFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
