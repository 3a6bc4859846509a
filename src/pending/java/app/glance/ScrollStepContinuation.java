/*
 * Continuation for FlingController.cancelPending: invokeSuspend stores the resumed value, marks
 * label, and calls cancelPending with this continuation.
 */
package app.glance;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScrollStepContinuation extends ContinuationImpl {
    public FlingController scroller;
    public Object result;
    public final FlingController this$0;
    public int label;

    public ScrollStepContinuation(FlingController flingController, ContinuationImpl completion) {
        super(completion);
        this.this$0 = flingController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit and keeps the rest; 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.cancelPending(this);
    }
}
