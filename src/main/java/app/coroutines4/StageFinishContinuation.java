/*
 * Resumption frame that routes back into StageCollector.emit, keeping owner fixed and result and
 * label as mutable state.
 */
package app.coroutines4;

import app.flow3.StageCollector;

public final class StageFinishContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final StageCollector owner;

    public StageFinishContinuation(final StageCollector owner, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Marks label with its sign bit, then hands this object to emit.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
