/*
 * Keeps the state of a suspended LazyListState.scroll call. Its fields hold values saved across a
 * suspension. invokeSuspend stores the resumed result, sets the top bit of flags and calls scroll
 * again with this continuation.
 */
package app.lazylist;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import motion.ScrollSpec;

public final class ScrollContinuation extends ContinuationImpl {
    public int index;
    public ScrollSpec scrollState;
    public final LazyListState owner;
    public Object result;
    public int flags;

    public ScrollContinuation(LazyListState lazyListState, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = lazyListState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.scroll(0, null, this);
    }
}
