/*
 * Continuation tied to one StageCollector; invokeSuspend stores the incoming result, flags label's
 * top bit and re-enters owner.emit.
 */
package app.coroutines4;

import app.flow3.StageCollector;

public final class StageRetryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final StageCollector owner;

    /**
     * The caller's continuation is passed up as this frame's completion.
     */
    public StageRetryContinuation(final StageCollector stageCollector, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = stageCollector;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
