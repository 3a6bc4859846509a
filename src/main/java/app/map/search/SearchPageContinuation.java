/*
 * Continuation for SearchViewModel.loadPoiHits: invokeSuspend stores the resume value in result,
 * sets the sign bit of label to mark a resumption, and re-enters loadPoiHits with this object.
 */
package app.map.search;

public final class SearchPageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final SearchViewModel viewModel;

    public SearchPageContinuation(SearchViewModel searchViewModel, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = searchViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.loadPoiHits(null, this);
    }
}
