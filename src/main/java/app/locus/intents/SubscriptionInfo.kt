package app.locus.intents

import com.dradenia.android.library.store.billing.domain.model.purchase.ActiveSubscriptionParams
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import com.dradenia.android.library.store.domain.model.product.TimePeriod
import com.dradenia.android.library.store.domain.model.purchase.ProductPurchaseInfo

/**
 * The user's subscription of this product as the store profile reports it, or null when there is
 * none (see [IntentApiHelper.getActiveSubscription]; [info] is what the billing store reported).
 */
fun ProductDetail.findActiveSubscription(info: ProductPurchaseInfo?): ActiveSubscriptionParams? =
    IntentApiHelper.getActiveSubscription(this, info)

/** Label of this billing period ("month" or "year"; "" for null), as [IntentApiHelper.getPeriodName]. */
fun TimePeriod?.getPeriodName(): String = IntentApiHelper.getPeriodName(this)
