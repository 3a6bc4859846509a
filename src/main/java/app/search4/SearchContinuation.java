/*
 * Resume frame for SuspendInvoker.collect: it stores the resumed value, sets the top bit of label
 * to mark the call as a resumption, and re-enters collect with null and itself.
 */
package app.search4;

import app.fragment.SuspendInvoker;

public final class SearchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public final SuspendInvoker owner;

    public int label;

    public SearchContinuation(SuspendInvoker captureLambda, kotlin.coroutines.Continuation completion) {
        super(completion);
        owner = captureLambda;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        label |= 0x80000000;
        return owner.collect(null, this);
    }
}
