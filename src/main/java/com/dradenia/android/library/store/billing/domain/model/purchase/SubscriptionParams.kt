package com.dradenia.android.library.store.billing.domain.model.purchase

/**
 * Information about a specific subscription.
 *
 * @property externalSubsId External ID of the subscription.
 * @property startMillis Time in milliseconds when the subscription started.
 * @property expiryMillisOriginal Original expiry time in milliseconds.
 * @property expiryMillisTrans Transformed expiry time in milliseconds.
 * @property subscriptionStateTrans Transformed subscription state.
 * @property refundedLoCoinMicros Refunded LoCoins in micro units.
 */

data class SubscriptionParams(
    var productId: String,
    var externalSubsId: String,
    var startMillis: Long,
    var expiryMillisOriginal: Long,
    var expiryMillisTrans: Long,
    var subscriptionStateTrans: SubscriptionState,
    var refundedLoCoinMicros: Long
)
