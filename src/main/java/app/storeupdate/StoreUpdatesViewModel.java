/*
 * Holds the state of the store-updates screen. purchasedItems and selectedItems are StateFlows of
 * lists, and uiState is a shared flow kept alive while it is collected. refresh and updateSelected
 * start coroutines on IO in the ViewModel scope. toggleItem edits the selection, and the
 * constructor starts the first refresh.
 */
package app.storeupdate;

import androidx.lifecycle.ViewModelKt;

import app.dispatch9.StoreItemUtils;
import app.dialog.EventViewModel;
import app.flow3.GeoNamesFlow;
import app.folder.BackgroundTask;
import app.form.UiStateHolder;
import app.locus.core.CollectionUtils;
import app.media.BackgroundJob;

import com.dradenia.locus.api.v2.server.data.StoreDataItem;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.MainCoroutineDispatcher;

import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.FlowKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlinx.coroutines.flow.StateFlowKt;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class StoreUpdatesViewModel extends EventViewModel {

	public final UiStateHolder updatesState = new UiStateHolder();

	/**
	 * Both list flows start from the same empty list; each change in this class replaces the whole
	 * list through setValue.
	 */
	public final MutableStateFlow purchasedItems;
	public final MutableStateFlow selectedItems;
	public final UiStateHolder pendingState;

	public final StateFlow uiState;

	public StoreUpdatesViewModel() {
		List emptyList = kotlin.collections.CollectionsKt.emptyList();
		this.purchasedItems = StateFlowKt.MutableStateFlow(emptyList);
		this.selectedItems = StateFlowKt.MutableStateFlow(emptyList);
		this.pendingState = new UiStateHolder();
		kotlinx.coroutines.flow.Flow source = FlowKt.flow(new BackgroundJob(2, 10, null));
		// WhileSubscribed(0, Long.MAX_VALUE) starts the upstream on the first collector and stops
		// it as soon as the last one leaves, while keeping the last value cached. Collectors see
		// the empty list until something arrives.
		this.uiState = FlowKt.stateIn(new GeoNamesFlow(source, 2), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0L, Long.MAX_VALUE), emptyList);
		// Runs last so that purchasedItems and updatesState are already set when refresh uses
		// them.
		this.refresh();
	}

	public final void toggleItem(StoreDataItem item, boolean isSelected) {
		// Only items whose purchase state is 2 can be selected or deselected; for any other item
		// the selection stays unchanged.
		if (StoreItemUtils.getPurchaseState(item) == 2) {
			MutableStateFlow selectedItems = this.selectedItems;
			if (!isSelected) {
				ArrayList list = CollectionUtils.removeItem((Iterable) selectedItems.getValue(), item);
				selectedItems.setValue(list);
				return;
			}
			// Skips duplicates: selecting B when the list is [A, B] keeps [A, B], while selecting
			// C gives [A, B, C].
			if (!((List) selectedItems.getValue()).contains(item)) {
				ArrayList list = CollectionUtils.appendItem((Collection) selectedItems.getValue(), item);
				selectedItems.setValue(list);
			}
		}
	}

	public final void refresh() {
		UiStateHolder.showLoading$default(this.updatesState, 0, null, null, null, 15);
		MutableStateFlow purchasedItems = this.purchasedItems;
		// Empties purchased items before the load starts, so no earlier result stays in the flow
		// while the new load runs.
		purchasedItems.setValue(kotlin.collections.CollectionsKt.emptyList());
		CoroutineScope scope = ViewModelKt.getViewModelScope(this);
		MainCoroutineDispatcher defaultDispatcher = Dispatchers.getMain();
		BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new BackgroundTask(this, null, 21));
	}

	/**
	 * Updates the selected items, as the update summary's confirm button asks (CheckForUpdatesFragment):
	 * the same check as ConfirmPurchaseAction. When the LoCoins ([balance]) do not cover a non-zero
	 * [price], the LoCoins purchase screen opens with how many are missing for [title] (the items' names); otherwise the
	 * selected updates are bought and downloaded (AutoCoroutine kind 8, on IO).
	 */
	public final void updateSelected(float price, float balance, String title) {
		// A price of 0 skips the balance check entirely. Price 5 with balance 3 shows a shortfall
		// of 2, while price 5 with balance 5 goes on to the purchase.
		if (price != 0.0F && !(price <= balance)) {
			bradanix.CoordinateGridItem.showMessage(2, app.locus.util.AppHelpers.createMessage(title, price - balance));
			return;
		}
		BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
				new app.links.AutoCoroutine(this, null, 8));
	}
}
