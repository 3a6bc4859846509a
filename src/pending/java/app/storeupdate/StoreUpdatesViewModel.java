package app.storeupdate;

import androidx.lifecycle.a1_2;

import app.coroutine.AppUtils;
import app.dialog.EventViewModel;
import app.flow3.GeoNamesFlow;
import app.folder.BackgroundTask;
import app.form.UiStateHolder;
import app.locus.core.CollectionUtils;
import app.media.BackgroundJob;

import com.dradenia.locus.api.v2.server.data.StoreDataItem;

import coroutines.CoroutineLauncher;
import coroutines.DefaultDispatcher;

import dispatchers.DispatcherIo;
import dispatchers.DispatcherMain;

import flows.SharingPolicy;
import flows.StateFlows;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import scopes.LifecycleScope;

import xn0.f1_2;
import xn0.v1_2;

public final class StoreUpdatesViewModel extends EventViewModel {

	public final UiStateHolder updatesState = new UiStateHolder();

	public final v1_2 purchasedItems;
	public final v1_2 selectedItems;
	public final UiStateHolder pendingState;

	public final f1_2 uiState;

	public StoreUpdatesViewModel() {
		fk0.x_2 emptyList = fk0.x_2.a;
		this.purchasedItems = StateFlows.create(emptyList);
		this.selectedItems = StateFlows.create(emptyList);
		this.pendingState = new UiStateHolder();
		xn0.c_2 source = StateFlows.asFlow(new BackgroundJob(2, 10, null));
		// uiState holds emptyList until the flow emits. It lives in the scope from a1_2.k(this).
		this.uiState = StateFlows.toStateFlow(new GeoNamesFlow(source, 2), a1_2.k(this), new SharingPolicy(0L, Long.MAX_VALUE), emptyList);
		// refresh runs last because it writes updatesState and purchasedItems, which must already
		// be assigned.
		this.refresh();
	}

	public final void toggleItem(StoreDataItem item, boolean isSelected) {
		// Items that are not updatable are ignored for both selecting and deselecting.
		if (AppUtils.isUpdatable(item)) {
			v1_2 selectedItems = this.selectedItems;
			if (!isSelected) {
				ArrayList list = CollectionUtils.removeItem((Iterable) selectedItems.getValue(), item);
				selectedItems.n(null, list);
				return;
			}
			// This check keeps an item from being added to the selection twice.
			if (!((List) selectedItems.getValue()).contains(item)) {
				ArrayList list = CollectionUtils.appendItem((Collection) selectedItems.getValue(), item);
				selectedItems.n(null, list);
			}
		}
	}

	public final void refresh() {
		UiStateHolder.update(this.updatesState, 0, null, null, null, 15);
		v1_2 purchasedItems = this.purchasedItems;
		// The purchased list is cleared before the background load starts, so stale items never
		// show beside the new load state.
		purchasedItems.n(null, fk0.x_2.a);
		LifecycleScope scope = a1_2.k(this);
		DispatcherMain defaultDispatcher = DefaultDispatcher.dispatcher;
		CoroutineLauncher.launch(scope, DispatcherIo.instance, null, new BackgroundTask(this, null, 21), 2);
	}
}
