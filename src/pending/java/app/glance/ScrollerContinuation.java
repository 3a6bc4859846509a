/*
 * Continuation for StateHolder.scrollToItem: invokeSuspend records the resumed value, marks label,
 * and re-enters scrollToItem with null and this continuation.
 */
package app.glance;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScrollerContinuation extends ContinuationImpl {
    public StateHolder scroller;
    public final StateHolder this$0;
    public int label;
    public Object result;
    public ScrollDirection direction;

    public ScrollerContinuation(StateHolder stateHolder, ContinuationImpl completion) {
        super(completion);
        this.this$0 = stateHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit; 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.scrollToItem(null, this);
    }
}
