/*
 * Coroutine continuation for a suspended SwitchingFlow.collect call: on resumption it stores the
 * result and calls collect again with itself.
 */
package app.getlocation;

import app.flow.SwitchingFlow;

public final class ServiceContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final SwitchingFlow service;

    public ServiceContinuation(SwitchingFlow switchingFlow, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.service = switchingFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks a resumption, so collect continues from its saved state.
        this.label |= Integer.MIN_VALUE;
        return this.service.collect(null, this);
    }
}
