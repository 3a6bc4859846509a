/*
 * Resumption frame for SwitchingFlow.collect; invokeSuspend records the result and calls collect
 * again with this frame.
 */
package app.dbsync;

import app.flow.SwitchingFlow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncStatusContinuation extends ContinuationImpl {
    public Object result;
    public final SwitchingFlow flow;
    public int label;

    public SyncStatusContinuation(SwitchingFlow switchingFlow, Continuation continuation) {
        super(continuation);
        this.flow = switchingFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flagging label with its sign bit separates a resumption from a new collect call.
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
