/*
 * Resume frame for SuspendInvoker.collect. On resume it keeps the result, sets the top bit of
 * label and calls collect again with itself as the continuation, passing null as the first
 * argument.
 */
package app.map.dashboard;

import app.fragment.SuspendInvoker;

public final class InvokerSuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final SuspendInvoker owner;

    public InvokerSuspendContinuation(SuspendInvoker suspendInvoker, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        owner = suspendInvoker;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        // Only the sign bit is set; the lower bits of label are left untouched.
        label |= Integer.MIN_VALUE;
        return owner.collect(null, this);
    }
}
