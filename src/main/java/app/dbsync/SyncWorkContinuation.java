/*
 * Continuation for StageCollector.emit: on resume it keeps the result, flags itself and calls emit
 * again with this frame.
 */
package app.dbsync;

import app.flow3.StageCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncWorkContinuation extends ContinuationImpl {
    public Object result;
    public final StageCollector collector;
    public int label;

    public SyncWorkContinuation(StageCollector stageCollector, Continuation continuation) {
        super(continuation);
        this.collector = stageCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit lets emit recognise a resumed frame.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
