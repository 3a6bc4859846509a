/*
 * Continuation for FlingController.fling. invokeSuspend keeps the resumed value in result, marks
 * label, and calls fling with this continuation; the ScrollInfo-related fields are plain slots
 * that this class never writes.
 */
package app.glance;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class ScrollInfoContinuation extends ContinuationImpl {
    public int label;
    public FlingController scroller;
    public ScrollInfo info;
    public ScrollDirection direction;
    public float speedMultiplier;
    public Function0 maxDistanceProvider;
    public Object result;
    public final FlingController this$0;

    public ScrollInfoContinuation(FlingController flingController, ContinuationImpl completion) {
        super(completion);
        this.this$0 = flingController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes; a label of 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fling(this);
    }
}
