/*
 * Continuation frame for SuspendWrapper.execute. On resume it stores the result, sets the top bit
 * of label and calls execute again, passing itself.
 */
package app.library;

import app.fragment.SuspendWrapper;

public final class SuspendingStateMachine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendWrapper flow;

    public SuspendingStateMachine(SuspendWrapper suspendWrapper, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.flow = suspendWrapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting Integer.MIN_VALUE flags this call as a resumption and leaves the lower bits of
        // label intact.
        this.label |= Integer.MIN_VALUE;
        return this.flow.execute(null, this);
    }
}
