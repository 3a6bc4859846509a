package com.dradenia.android.library.store.domain.model.purchase

/**
 * Params required for purchasing new subscription with LoCoins.
 */
data class SubscriptionPurchaseParams(

    /** Optional payload passed on to store. */
    val payload: String,

    /** Product ID to be purchased as subscription. */
    val productId: String,

    /** Unique ID of purchase for subscribed product. */
    val subsPurchaseUniqueId: String,

    /** Purchase package name */
    val packageName: String
)
