/*
 * Holds the suspended state of NewsFeedLoader.refreshNews2. On resume it stores the result and
 * calls refreshNews2 again with itself, so that function continues from its saved label.
 */
package news;

public final class FeedLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    /**
     * Records which suspension point refreshNews2 stopped at.
     */
    public int label;
    public final NewsFeedLoader loader;

    public FeedLoadContinuation(NewsFeedLoader newsFeedLoader, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.loader = newsFeedLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return this.loader.refreshNews2(null, this);
    }
}
