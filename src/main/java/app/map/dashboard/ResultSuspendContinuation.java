/*
 * Resume frame for FlowHandler.emit. On resume it keeps the result, sets the sign bit of label and
 * calls emit again with itself as the continuation and null as the value.
 */
package app.map.dashboard;

import app.fragment.FlowHandler;

public final class ResultSuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final FlowHandler owner;

    public ResultSuspendContinuation(FlowHandler flowHandler, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        owner = flowHandler;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        // Only the top bit is set; the lower bits of label stay as they were.
        label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
