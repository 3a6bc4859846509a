/*
 * Keeps the state of the premium purchase screen: the chosen tier, a billing repository and its
 * state, and two UiStateHolders, with infoState for setup and purchase start and purchaseState for
 * buying or redeeming. The constructor picks the starting tier, creates the repository on
 * this.scope, shows a loading state on infoState and launches a setup coroutine on the IO
 * dispatcher. purchase and redeemVoucher each put purchaseState into loading and launch their own
 * coroutine. startPurchase then needs purchaseState to hold a success whose data is a Pair2, and
 * onCleared stops the repository.
 */
package app.premium;

import androidx.lifecycle.ViewModelKt;

import com.dradenia.android.library.store.domain.model.product.ProductDetail;
import com.dradenia.android.library.store.billing.domain.model.purchase.PrePurchaseParams;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.billing.PurchaseRepository;
import app.geotagged.GeotaggedMediaModule;
import app.context.ResourceUtils;
import app.coroutines5.CoroutineStateMachine;
import app.dialog.EventViewModel;
import app.form.UiStateHolder;
import app.purchase2.PremiumTier;
import app.ranking.RankBadges;
import app.resource.FileItem;
import app.resource.ResourceError;
import app.resource.ResourceSuccess;
import app.startup.tasks.SuspendTask;
import app.values.Pair2;

import java.util.ArrayList;
import java.util.List;

import weltatra.android.locus.R;

import timers.FixSoundTimer;


import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class PremiumViewModel extends EventViewModel {
    public boolean purchasing;
    public final PurchaseRepository billing;
    /**
     * The repository's own state flow, shared by reference rather than copied, so it shows every
     * change the repository makes.
     */
    public final MutableStateFlow billingState;
    /**
     * Read-only view of tierState, so code outside this class can change the tier only through
     * setTier.
     */
    public final StateFlow tier;
    public final MutableStateFlow tierState;
    public List items = new ArrayList<>();
    public final UiStateHolder infoState = new UiStateHolder();
    public final UiStateHolder purchaseState = new UiStateHolder();
    public ProductDetail selectedProduct;

    public PremiumViewModel() {
        // The tier is chosen once here, SILVER when the silver badge is active and GOLD otherwise;
        // later changes come only from setTier.
        MutableStateFlow c = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(RankBadges.silver.isActive() ? PremiumTier.SILVER : PremiumTier.GOLD);
        this.tierState = c;
        this.tier = kotlinx.coroutines.flow.FlowKt.asStateFlow(c);
        PurchaseRepository g = new GeotaggedMediaModule().getPurchaseRepository(this.scope);
        this.billing = g;
        this.billingState = g.state;
        UiStateHolder.showLoading$default(this.infoState, 0, ResourceUtils.getStringRes(R.string.initializing), null, null, 13);
        kotlinx.coroutines.CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        kotlinx.coroutines.CoroutineDispatcher dispatchers = kotlinx.coroutines.Dispatchers.getDefault();
        // Launched in viewModelScope on the IO dispatcher, so the coroutine is cancelled when the
        // ViewModel is cleared.
        kotlinx.coroutines.BuildersKt.launch(viewModelScope, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new FixSoundTimer(this, null, 6));
    }

    @Override
    public final void onCleared() {
        super.onCleared();
        LogCategory logCategory = LogCategory.CORE;
        // Logs only when the CORE category's level priority is 3 or lower, and falls back to
        // LoggerDefault when no logger instance is set.
        if (logCategory.level.priority <= 3) {
            ILogger ILogger = Logger.instance;
            if (ILogger == null) {
                ILogger = LoggerDefault.INSTANCE;
            }
            ILogger.debug(Logger.buildTag(logCategory, null), "onCleared", null);
        }
        // The repository created in the constructor is stopped here; nothing in this class creates
        // a new one.
        this.billing.stopRepository();
    }

    public final void purchase(final ProductDetail product) {
        // Loading goes to purchaseState, not infoState, so the setup status stays separate from
        // the purchase in progress.
        UiStateHolder.showLoading$default(this.purchaseState, 0, ResourceUtils.getStringRes(R.string.initializing), null, null, 13);
        kotlinx.coroutines.CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        kotlinx.coroutines.CoroutineDispatcher dispatchers = kotlinx.coroutines.Dispatchers.getDefault();
        kotlinx.coroutines.BuildersKt.launch(viewModelScope, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new CoroutineStateMachine(this, product, null, 4));
    }

    public final void redeemVoucher(final String voucherId) {
        UiStateHolder.showLoading$default(this.purchaseState, 0, ResourceUtils.getStringRes(R.string.initializing), null, null, 13);
        kotlinx.coroutines.CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        kotlinx.coroutines.CoroutineDispatcher dispatchers = kotlinx.coroutines.Dispatchers.getDefault();
        kotlinx.coroutines.BuildersKt.launch(viewModelScope, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new CoroutineStateMachine(this, voucherId, null, 5));
    }

    public final void startPurchase(final PrePurchaseParams prePurchaseParams) {
        final FileItem value = this.purchaseState.getValue();
        // Example: while purchaseState still shows loading or an error, success is null, pair2 is
        // null and the error branch runs; a success whose data is not a Pair2 throws
        // ClassCastException instead.
        final ResourceSuccess success = value instanceof ResourceSuccess ? (ResourceSuccess) value : null;
        final Pair2 pair2 = success != null ? (Pair2) success.data : null;
        if (pair2 != null) {
            UiStateHolder.showLoading$default(this.infoState, 0, ResourceUtils.getStringRes(R.string.initializing), null, null, 13);
            kotlinx.coroutines.CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
            kotlinx.coroutines.CoroutineDispatcher dispatchers = kotlinx.coroutines.Dispatchers.getDefault();
            kotlinx.coroutines.BuildersKt.launch(viewModelScope, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new SuspendTask(pair2, this, prePurchaseParams, 3));
            return;
        }
        this.infoState.setState(new ResourceError(-1, 4, "T:Unable to detect item to purchase!"));
    }

    public final void setTier(final PremiumTier premiumTier) {
        final MutableStateFlow tierState = this.tierState;
        tierState.getClass();
        // MutableStateFlow drops a value equal to its current one, so setting the same tier again
        // notifies no collector of tier.
        tierState.setValue(premiumTier);
    }
}
