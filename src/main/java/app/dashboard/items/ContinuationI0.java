/*
 * Holds the suspension state of a SuspendInvoker.collect call, its label and latest result, and
 * resumes by calling collect again with itself.
 */
package app.dashboard.items;

import app.fragment.SuspendInvoker;

public final class ContinuationI0 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * Suspension point; invokeSuspend sets its sign bit on top of it.
     */
    public int label;
    public final SuspendInvoker owner;
    public Object result;

    public ContinuationI0(SuspendInvoker suspendInvoker, kotlin.coroutines.Continuation continuation2) {
        super(continuation2);
        this.owner = suspendInvoker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as resumed before re-entering it
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}
