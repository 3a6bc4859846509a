/*
 * Holds the suspended state of CheckFeedNewsWorker.doWork2. On resume it stores the result and
 * calls doWork2 again with itself, so the worker continues from its saved label.
 */
package news;

import com.dradenia.locus.basic.features.rssFeedNews.CheckFeedNewsWorker;

public final class CheckFeedNewsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    /**
     * Records which suspension point doWork2 stopped at.
     */
    public int label;
    public final CheckFeedNewsWorker worker;

    public CheckFeedNewsContinuation(CheckFeedNewsWorker checkFeedNewsWorker, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.worker = checkFeedNewsWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWork2(this);
    }
}
