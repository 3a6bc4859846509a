/*
 * Resumption state for a suspending SuspendInvoker.collect call. On resume it saves the result,
 * flags the label and re-enters collect with itself as the continuation.
 */
package app.fragment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ViewContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final SuspendInvoker owner;
    public ViewContinuation(final SuspendInvoker owner, final Continuation completion) {
        super(completion);
        this.owner = owner;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks a resumed call
        this.label |= 0x80000000;
        return this.owner.collect(null, this);
    }
}
