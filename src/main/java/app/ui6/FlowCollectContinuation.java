/*
 * Holds the suspended state of a SuspendInvoker.collect call and re-enters collect with itself
 * when resumed.
 */
package app.ui6;

import app.fragment.SuspendInvoker;

public final class FlowCollectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final SuspendInvoker owner;

    public Object result;

    public int resumeState;

    public FlowCollectContinuation(SuspendInvoker suspendInvoker, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = suspendInvoker;
    }

    @Override
    public final Object invokeSuspend(Object actions) {
        result = actions;
        // Sets the top bit and keeps the others, e.g. 2 becomes 0x80000002, before collect
        // receives this object with a null first argument.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}
