/*
 * Confirms buying the selected store updates from a dialog. When a non-zero price exceeds the
 * balance, it shows the message with the missing LoCoins. Otherwise it launches AutoCoroutine kind
 * 8 on the IO dispatcher in the store ViewModel's scope. In both outcomes onConfirm runs
 * afterwards.
 */
package app.storeupdate;

import androidx.lifecycle.ViewModelKt;

import com.dradenia.locus.features.iaBilling.gui.PurchaseActivity;

import bradanix.CoordinateGridItem;
import app.locus.util.AppHelpers;
import app.values.Unit2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import dispatchers.DispatcherIo;
import dispatchers.DispatcherMain;

import app.links.AutoCoroutine;

import scopes.LifecycleScope;

public final class ConfirmPurchaseAction implements kotlin.jvm.functions.Function0 {

		public final float price;
		public final float balance;
		public final AuthActivity2 viewModel;

		public final String title;
		public final kotlin.jvm.functions.Function0 onConfirm;

		public ConfirmPurchaseAction(float price, float balance, AuthActivity2 viewModel, String title, kotlin.jvm.functions.Function0 subButton) {
			this.price = price;
			this.balance = balance;
			this.viewModel = viewModel;
			this.title = title;
			this.onConfirm = subButton;
		}

		@Override
		public final Object invoke() {
			float price = this.price;
			// A zero price skips the balance check, so a free update proceeds even with a balance
			// of 0.
			if (price != 0.0F) {
				float balance = this.balance;
				// Not enough coins: show how many are missing.
				if (!(price <= balance)) {
					int purchaseMode = PurchaseActivity.DEFAULT_MODE;
					// Worked: price 12 with balance 10 passes 2 to createMessage as the shortfall.
					CoordinateGridItem.showMessage(2, AppHelpers.createMessage(title, price - balance));
					onConfirm.invoke();
					return Unit2.INSTANCE;
				}
			}

			StoreUpdatesViewModel storeViewModel = this.viewModel.getViewModel();
			LifecycleScope scope = ViewModelKt.getViewModelScope(storeViewModel);
			DispatcherMain defaultDispatcher = Dispatchers.getMain();
			BuildersKt.launch(scope, DispatcherIo.instance, CoroutineStart.DEFAULT, new AutoCoroutine(storeViewModel, null, 8));
			// Runs as soon as launch returns; the coroutine itself may still be running.
			onConfirm.invoke();
			return Unit2.INSTANCE;
		}
}
