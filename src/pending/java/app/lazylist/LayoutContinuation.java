/*
 * Holds the suspended state of LazyListState.performScroll between resumptions. Its mutable fields
 * keep values across a suspension. invokeSuspend stores the resumed result, sets the top bit of
 * flags and calls performScroll again, passing this object in place of the other arguments.
 */
package app.lazylist;

import app.coroutine3.LayoutScope;
import app.coroutines.core.Continuation2;
import app.coroutines3.ArityContinuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LayoutContinuation extends ContinuationImpl {
    public ArityContinuation mutex;
    public LazyListState state;
    public final LazyListState owner;
    public Object result;
    public int flags;
    public LayoutScope layoutScope;

    public LayoutContinuation(LazyListState lazyListState, Continuation2 continuation2) {
        super(continuation2);
        this.owner = lazyListState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return LazyListState.performScroll(this.owner, null, null, this);
    }
}
