/*
 * Holds the resume state for a suspended SuspendWrapper.e call and re-enters it with a null first
 * argument when the coroutine resumes.
 */
package app.flow3;

import app.fragment.SuspendWrapper;

public final class StoreContinuationP extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public final SuspendWrapper owner;
    public int label;

    public StoreContinuationP(SuspendWrapper suspendWrapper, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = suspendWrapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resume; for example, label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.owner.e(null, this);
    }
}
