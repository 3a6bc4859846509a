package app.map.search;

import androidx.lifecycle.a1_2;

import app.coroutine.steps.CoroutineStep;

import app.values.Unit2;

import coroutines.CoroutineLauncher;

import geo.model.SearchRequest;

import lambda.function.Function0;

/**
 * Index 0 launches CoroutineStep for the request on a1_2.k(viewModel). Any other index calls
 * onItemClicked directly.
 */
public final class ViewModelAction implements Function0 {
    public final int switchIndex;
    public final SearchViewModel viewModel;
    public final SearchRequest request;

    public ViewModelAction(SearchViewModel searchViewModel, SearchRequest searchRequest, int i) {
        this.switchIndex = i;
        this.viewModel = searchViewModel;
        this.request = searchRequest;
    }

    @Override
    public final Object invoke() {
        SearchViewModel viewModel;
        SearchRequest request;
        switch (this.switchIndex) {
            // Both branches return Unit2.INSTANCE as soon as their call returns.
            case 0:
                viewModel = this.viewModel;
                request = this.request;
                CoroutineLauncher.launch(a1_2.k(viewModel), null, null, new CoroutineStep(viewModel, request, null, 29), 3);

                return Unit2.INSTANCE;
            default:
                viewModel = this.viewModel;
                request = this.request;
                viewModel.onItemClicked(request);
                return Unit2.INSTANCE;
        }
    }
}
