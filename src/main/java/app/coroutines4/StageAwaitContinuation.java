/*
 * Saves state for a suspended call to StageCollector.emit: result holds the value it resumes with,
 * and label tracks progress.
 */
package app.coroutines4;

import app.flow3.StageCollector;

public final class StageAwaitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final StageCollector owner;

    public StageAwaitContinuation(final StageCollector owner, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The top bit is set before emit is re-entered with this same frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
