/*
 * Resumable frame for SuspendWrapper.emit: on resume it stores the delivered result, sets the sign
 * bit of label and calls emit again with a null value and itself.
 */
package routeplanner;

import app.fragment.SuspendWrapper;

public final class SuspendWrapperStep extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public final SuspendWrapper owner;
    public Object result;
    public SuspendWrapperStep(SuspendWrapper suspendWrapper, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = suspendWrapper;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
