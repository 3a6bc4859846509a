/*
 * Suspended frame for StageCollector.emit, holding the collector, the resume value and the state
 * label.
 */
package app.crashreport2;

import app.flow3.StageCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {

    public final StageCollector processor;
    public Object result;
    public int label;

    public ProcessContinuation(StageCollector stageCollector, Continuation continuation) {
        super(continuation);
        this.processor = stageCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the label with its top bit, then re-enters emit with this frame in place of a
        // value.
        this.label |= Integer.MIN_VALUE;
        return this.processor.emit(null, this);
    }
}
