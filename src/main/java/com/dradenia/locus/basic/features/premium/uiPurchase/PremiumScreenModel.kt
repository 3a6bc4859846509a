package com.dradenia.locus.basic.features.premium.uiPurchase

import app.billing.ResultListener
import app.context.BrowserRegistry
import app.context.ResourceUtils
import app.error.ErrorInfo
import app.form.UiStateHolder
import app.premium.PremiumViewModel
import app.resource.ResourceError
import com.dradenia.android.library.store.billing.domain.model.purchase.ActiveSubscriptionParams
import com.dradenia.android.library.store.domain.model.product.ProductSource
import com.dradenia.android.library.store.domain.model.purchase.SubscriptionState
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import weltatra.android.locus.R
import com.dradenia.android.library.store.billing.domain.model.product.ProductSource as BillingProductSource

/*
 * What the premium screen asks of its view model under the names it uses, on this version's
 * PremiumViewModel (its infoState, purchaseState and billing repository), and the owned
 * subscription's values in the store model's enums that the screen compares them with.
 */

/**
 * The errors of the purchase or voucher in progress: each error state of [PremiumViewModel.purchaseState]
 * as its [ErrorInfo]. The screen shows them in its loading switcher.
 */
val PremiumViewModel.flowHolder: Flow<ErrorInfo>
    get() = purchaseState
        .filterIsInstance<ResourceError>()
        .map { it.info }

/**
 * Loads the products again after a failed or empty load: the setup state goes back to loading and
 * the billing repository starts again (a failed start begins from scratch), posting its result to
 * [PremiumViewModel.infoState], which the screen follows.
 */
fun PremiumViewModel.refresh() {
    UiStateHolder.showLoading(infoState, 0, ResourceUtils.getStringRes(R.string.initializing), null, null, 13)
    billing.startRepository(ResultListener { item -> infoState.setState(item) })
}

/**
 * Opens Google Play's page for managing [item] (narrowed to its product and this app when the item
 * has a product id, the general subscriptions page otherwise) and closes the premium screen, as
 * the manage button of an owned Google subscription does.
 */
fun PremiumViewModel.manageSubscription(activity: PremiumScreen, item: ActiveSubscriptionParams) {
    val productId: String? = item.productId
    val category = LogCategory.CORE
    if (category.minPriority.value <= 3) {
        (Logger.instance ?: LoggerDefault).debug(
            Logger.buildTag(category, null),
            "showManageSubscriptions($productId), state: ${item.subscriptionState}",
            null
        )
    }
    BrowserRegistry.viewUri(
        activity,
        if (productId != null) {
            "https://play.google.com/store/account/subscriptions?sku=$productId&package=${activity.packageName}"
        } else {
            "https://play.google.com/store/account/subscriptions"
        }
    )
    activity.finish()
}

/**
 * The owned subscription's state as the store model's [SubscriptionState]: both enums hold the
 * same constants, so it is the one of the same name.
 */
val ActiveSubscriptionParams.state: SubscriptionState
    get() = SubscriptionState.valueOf(subscriptionState.name)

/**
 * The owned subscription's source as the store model's [ProductSource], which the products carry:
 * the billing model's STORE_SUBSCRIPTION and STORE_IN_APP are Google Play's, the others have the
 * same name in both.
 */
val ActiveSubscriptionParams.storeSource: ProductSource
    get() = when (source) {
        BillingProductSource.STORE_SUBSCRIPTION -> ProductSource.GOOGLE_STORE_SUBSCRIPTION
        BillingProductSource.STORE_IN_APP -> ProductSource.GOOGLE_STORE_IN_APP
        else -> ProductSource.valueOf(source.name)
    }
