/*
 * Resumes a suspended collector.emit call: on resume it stores the result and sets label's sign
 * bit. It then calls emit again with itself, so emit continues from its saved state instead of
 * starting over.
 */
package app.ui.actions;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import app.flow3.StageCollector;

public final class SuspendCallContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final StageCollector collector;

    public SuspendCallContinuation(StageCollector stageCollector, Continuation continuation2) {
        super(continuation2);
        this.collector = stageCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
