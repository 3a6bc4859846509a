/*
 * Provides the coroutine continuation for ImageCache.prefetchSuspend. When resumed, it stores the
 * result, sets the top bit of label, and calls prefetchSuspend again with itself as the
 * continuation.
 */
package app.imagecache;

public final class SuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final ImageCache cache;

    public SuspendContinuation(final ImageCache cache, final kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.cache = cache;
    }

    @Override
    public final Object invokeSuspend(final Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.cache.prefetchSuspend(null, this);
    }
}
