package app.map.search;

public final class SearchViewModelContinuation extends kk0.c_2 {
    public Object result;
    public int label;
    public final SearchViewModel viewModel;

    public SearchViewModelContinuation(SearchViewModel searchViewModel, kk0.c_2 continuation) {
        super(continuation);
        this.viewModel = searchViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resumed value and sets the sign bit of label before re-entering
        // loadSearchHits with this object.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.loadSearchHits(null, this);
    }
}
