/*
 * Holds the suspended state of NewsFeedLoader.parseFeeds2. On resume it stores the result and
 * calls parseFeeds2 again with itself, which picks up at its saved label.
 */
package news;

import android.content.Context;

import java.util.Iterator;

public final class FeedSyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * context and iterator are not set in this class; they are kept here so that values
     * parseFeeds2 stores before suspending are still there when it resumes.
     */
    public Context context;
    public Iterator iterator;
    public Object result;
    public int label;
    public final NewsFeedLoader loader;

    public FeedSyncContinuation(NewsFeedLoader newsFeedLoader, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.loader = newsFeedLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return this.loader.parseFeeds2(null, null, this);
    }
}
