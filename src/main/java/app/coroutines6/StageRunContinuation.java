/*
 * Coroutine continuation for the stage collector's emit that stores the value it was resumed with,
 * then re-enters emit with itself as continuation.
 */
package app.coroutines6;

import kotlin.coroutines.Continuation;
import app.flow3.StageCollector;

public final class StageRunContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final StageCollector owner;
    public Object result;
    public int label;

    public StageRunContinuation(StageCollector owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps the lower bits, which hold the resume point.
        this.label |= Integer.MIN_VALUE;
        // The emit result, or the suspension marker, is passed straight back.
        return this.owner.emit(null, this);
    }
}
