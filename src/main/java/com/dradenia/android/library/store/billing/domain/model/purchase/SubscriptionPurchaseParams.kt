package com.dradenia.android.library.store.billing.domain.model.purchase

/**
 * Parameters of a subscription purchase.
 */
data class SubscriptionPurchaseParams(
    val payload: String,
    val productId: String,
    val subsPurchaseUniqueId: String,
    val packageName: String
)
