/*
 * Resume point for GeoNamesFlow.collect. invokeSuspend stores the result, marks label with its
 * high bit and calls collect(null, this) to continue the suspended collection.
 */
package app.flow3;

public final class SearchRefreshContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public int label;
    public final GeoNamesFlow this$0;
    public Object result;

    public SearchRefreshContinuation(GeoNamesFlow geoNamesFlow, kotlin.coroutines.Continuation continuation2) {
        super(continuation2);
        this.this$0 = geoNamesFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.collect(null, this);
    }
}
