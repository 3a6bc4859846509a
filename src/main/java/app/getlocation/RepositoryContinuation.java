/*
 * Coroutine continuation for a suspended StageCollector.emit call: on resumption it stores the
 * result and calls emit again with itself.
 */
package app.getlocation;

import app.flow3.StageCollector;

public final class RepositoryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final StageCollector repository;

    public RepositoryContinuation(StageCollector stageCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = stageCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks a resumption, so emit continues from its saved state.
        this.label |= Integer.MIN_VALUE;
        return this.repository.emit(null, this);
    }
}
