/*
 * Holds the pending result and label for StageCollector.emit and calls emit again with itself when
 * resumed.
 */
package app.coroutines4;

import app.flow3.StageCollector;

public final class StageResumeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final StageCollector owner;

    public StageResumeContinuation(final StageCollector stageCollector, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = stageCollector;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // OR-ing Integer.MIN_VALUE keeps the low bits of label while flagging the resume.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
