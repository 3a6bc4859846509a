/*
 * Runs one search action for a request when invoked. Index 0 starts a coroutine step on the view
 * model's scope, and any other index calls onItemClicked directly. Both paths return
 * Unit2.INSTANCE.
 */
package app.map.search;

import androidx.lifecycle.ViewModelKt;

import app.coroutine.steps.CoroutineStep;

import app.values.Unit2;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import geo.model.SearchRequest;

import kotlin.jvm.functions.Function0;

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
            case 0:
                viewModel = this.viewModel;
                request = this.request;
                // launch returns at once and its Job is dropped; the step runs in viewModelScope,
                // so clearing the view model cancels it.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineStep(viewModel, request, null, 29));

                return Unit2.INSTANCE;
            default:
                viewModel = this.viewModel;
                request = this.request;
                // Runs synchronously on the calling thread, unlike branch 0.
                viewModel.onItemClicked(request);
                return Unit2.INSTANCE;
        }
    }
}
