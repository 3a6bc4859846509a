/*
 * Continuation object for a suspending SwitchingFlow.getPoints call, which keeps the resumed value
 * and re-enters that call with itself.
 */
package app.location.settings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import app.flow.SwitchingFlow;

public final class ProviderContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SwitchingFlow flow;

    public ProviderContinuation(SwitchingFlow switchingFlow, Continuation continuation) {
        super(continuation);
        this.flow = switchingFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stored before re-entry so the resumed call can read it.
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.flow.getPoints(null, this);
    }
}
