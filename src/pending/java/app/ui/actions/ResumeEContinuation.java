/*
 * Continuation for a suspended SuspendCallAdapter.emit call. On resume it keeps the value in
 * result, sets the sign bit of label without touching its lower bits, and calls emit again with
 * null and itself.
 */
package app.ui.actions;

import app.chart.track.SuspendCallAdapter;

public final class ResumeEContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendCallAdapter this$0;

    public ResumeEContinuation(SuspendCallAdapter suspendCallAdapter, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = suspendCallAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
