/*
 * Continuation that resumes collect on a SuspendWrapper. It stores the result, sets the sign bit
 * of state and passes itself back into collect.
 */
package app.guide;

import app.fragment.SuspendWrapper;

public final class StopContinuationC extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public final SuspendWrapper owner;
    public int state;

    public StopContinuationC(SuspendWrapper suspendWrapper, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        owner = suspendWrapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        state |= Integer.MIN_VALUE;
        return owner.collect(null, this);
    }
}
