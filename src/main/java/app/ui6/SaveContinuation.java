/*
 * Holds the suspended state of a FlowHandler.emit call and re-enters emit with itself when
 * resumed.
 */
package app.ui6;

import app.fragment.FlowHandler;

public final class SaveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final FlowHandler owner;

    public Object result;

    public int resumeState;

    public SaveContinuation(FlowHandler flowHandler, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = flowHandler;
    }

    @Override
    public final Object invokeSuspend(Object result4) {
        result = result4;
        // Top bit set, lower bits kept, e.g. 1 becomes 0x80000001, before emit receives this
        // object with a null first argument.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
