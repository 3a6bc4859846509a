/*
 * Holds the resume state for a suspended SuspendInvoker.collect call and re-enters that method
 * with a null first argument when the coroutine resumes.
 */
package app.flow3;

import app.fragment.SuspendInvoker;

public final class StoreContinuationD extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public final SuspendInvoker owner;
    public int label;

    public StoreContinuationD(SuspendInvoker suspendInvoker, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = suspendInvoker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resume; for example, label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}
