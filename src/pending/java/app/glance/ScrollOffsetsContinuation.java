/*
 * Continuation for StateHolder.computeOffsets: invokeSuspend records the resumed value, marks
 * label, and re-enters computeOffsets with two null arguments and this continuation.
 */
package app.glance;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.sync.SyncFlow;

public final class ScrollOffsetsContinuation extends ContinuationImpl {
    public StateHolder scroller;
    public ScrollOffsets offsets;
    public Object result;
    public Object key;
    public SyncFlow flow;
    public final StateHolder this$0;
    public int label;

    public ScrollOffsetsContinuation(StateHolder stateHolder, ContinuationImpl completion) {
        super(completion);
        this.this$0 = stateHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit; for example, a label of 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.computeOffsets(null, null, this);
    }
}
