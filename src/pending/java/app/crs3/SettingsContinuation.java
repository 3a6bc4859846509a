/*
 * Holds the suspended state of FlowProvider.emit. On resume, invokeSuspend stores the result, sets
 * the sign bit of label and calls emit again with itself and a null value.
 */
package app.crs3;

import app.locus.action.FlowProvider;

public final class SettingsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final FlowProvider this$0;

    public SettingsContinuation(FlowProvider flowProvider, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = flowProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this as a resumed call rather than a fresh one.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
