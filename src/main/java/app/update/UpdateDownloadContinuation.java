/*
 * Serves as the resumption point for SwitchingFlow.collect. When resumed, it saves the result,
 * sets the sign bit of state, and calls collect again with a null collector and itself as the
 * continuation.
 */
package app.update;

import app.flow.SwitchingFlow;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateDownloadContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final SwitchingFlow service;

    public UpdateDownloadContinuation(SwitchingFlow service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.service.collect(null, this);
    }
}
