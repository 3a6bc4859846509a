/*
 * Click handler for one list row. Mode 0 toggles the list in the view model's items selection. Any
 * other mode shows loading and starts ListLoadBlock on the IO dispatcher.
 */
package app.lists;

import androidx.lifecycle.ViewModelKt;

import app.form.UiStateHolder;
import kotlin.Unit;

import com.dradenia.android.library.geocaching.data.network.model.GcListDto;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.CoroutineScope;

public final class ListItemClickAction implements Function0 {
    public final int mode;
    public final GcMyListsFragment screen;
    public final GcListDto list;

    public ListItemClickAction(GcMyListsFragment gcMyListsFragment, GcListDto gcListDto, int mode) {
        this.mode = mode;
        this.screen = gcMyListsFragment;
        this.list = gcListDto;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        GcMyListsFragment gcMyListsFragment = this.screen;
        switch (mode) {
            case 0:
                // Membership uses GcListDto equality; because of this check, a tap never adds a
                // list that is already present.
                if (gcMyListsFragment.createViewModel().items.contains(this.list)) {
                    gcMyListsFragment.createViewModel().items.remove(this.list);
                } else {
                    gcMyListsFragment.createViewModel().items.add(this.list);
                }
                break;
            default: {
                MyListsViewModel viewModel = gcMyListsFragment.createViewModel();
                // Loading is shown before the launch, so the UI reacts even while the IO task has
                // not started.
                UiStateHolder.showLoading(viewModel.uiState, 0, null, null, null, 15);
                CoroutineScope scope = ViewModelKt.getViewModelScope(viewModel);
                // Reads the default dispatcher; the value itself is not used.
                kotlinx.coroutines.CoroutineDispatcher defaultScheduler = Dispatchers.getDefault();
                // Runs in viewModelScope, so the load is cancelled when the view model is cleared.
                BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ListLoadBlock(this.list, viewModel, null));
                break;
            }
        }
        return unit;
    }
}
