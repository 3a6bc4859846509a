package app.coroutine

import app.billing.InitState
import app.billing.PurchaseRepository
import app.resource.FileItem
import app.map.codec.MapCodecController
import com.dradenia.android.library.store.domain.model.product.ProductDefinition
import app.billing.google.PayGate

/*
 * Members that TaskCoroutine's kinds read under the names of their own version, each the
 * project's member that does that work.
 */

/**
 * Kind 1: the lock that the release of the handler's callback runs under (the handler's listener
 * slot). Its stage, released flag and target (the pending job) are the handler's own fields.
 */
internal val MapCodecController.lock: Any
    get() = listener!!

/** Kind 1: the callback that runs once the handler is released (the handler's state slot). */
internal val MapCodecController.secondary: Any?
    get() = state

/** Kind 2: moves the initialization to [next]. */
internal fun PurchaseRepository.updateState(next: InitState) {
    setInitState(next)
}

/** Kind 2: shows [uiState] as the store's state ([PurchaseRepository.postState]). */
internal fun PurchaseRepository.updateUiState(uiState: FileItem) {
    postState(uiState)
}

/** Kind 2: initializes the pay gates one after another. */
internal fun PurchaseRepository.initializeGates() {
    startNextGate()
}

/** Kind 2: the product definitions whose details are still to be loaded. */
internal val PurchaseRepository.itemDetails: ArrayList<ProductDefinition>
    get() = pendingDefinitions

/** Kind 2: loads the details of the next pending definition. */
internal fun PurchaseRepository.loadItemDetails() {
    loadItemDetailsStep()
}

/** Kind 2: the purchase being processed. */
internal var PurchaseRepository.activePurchase
    get() = purchaseInfo
    set(value) {
        purchaseInfo = value
    }

/** Kind 2: the pay gates whose purchases are still to be queried. */
internal val PurchaseRepository.purchases: ArrayList<PayGate>
    get() = pendingPurchases

/** Kind 2: the repository's pay gates. */
internal val PurchaseRepository.storedPurchases: Array<PayGate>
    get() = payGates

/** Kind 2: queries the pay gates' purchases and processes them. */
internal fun PurchaseRepository.loadPurchases() {
    queryAndProcessPurchases()
}
