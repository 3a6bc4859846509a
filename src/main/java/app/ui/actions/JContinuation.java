/*
 * Continuation for a suspended StageCollector.emit call. On resume it keeps the value in result,
 * sets the sign bit of label without touching its lower bits, and calls emit again with null and
 * itself.
 */
package app.ui.actions;

import app.flow3.StageCollector;

public final class JContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final StageCollector repository;

    public JContinuation(StageCollector stageCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = stageCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.emit(null, this);
    }
}
