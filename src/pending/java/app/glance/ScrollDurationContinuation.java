/*
 * Continuation for StateHolder.computeDuration: invokeSuspend saves the resumed value, marks
 * label, and calls computeDuration again with null, 0L and this continuation.
 */
package app.glance;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScrollDurationContinuation extends ContinuationImpl {
    public StateHolder scroller;
    public ScrollOffsets offsets;
    public Object result;
    public final StateHolder this$0;
    public Object key;
    public long duration;
    public int label;

    public ScrollDurationContinuation(StateHolder stateHolder, ContinuationImpl completion) {
        super(completion);
        this.this$0 = stateHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit while keeping the low 31 bits; for example, 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.computeDuration(null, 0L, this);
    }
}
