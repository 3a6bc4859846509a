/*
 * Continuation frame for a suspending collect on a SuspendInvoker. On resume it stores the result
 * and calls collect again with itself, so that call can continue from where it suspended.
 */
package app.location.ui;

import app.fragment.SuspendInvoker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationFlowContinuation extends ContinuationImpl {
    public Object result;
    public final SuspendInvoker source;
    public int label;

    public LocationFlowContinuation(SuspendInvoker suspendInvoker, Continuation continuation2) {
        super(continuation2);
        this.source = suspendInvoker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        // The frame itself is passed as the continuation, carrying result and label back into
        // collect.
        return this.source.collect(null, this);
    }
}
