package com.dradenia.android.library.store.domain.model.purchase

/**
 * Class contains values of a subscription.
 *
 * @param productId StorePurchase product ID.
 * @param externalSubsId External subscription ID.
 * @param startMillis StorePurchase time (millis since epoch).
 * @param expiryMillisOriginal Original expiry time.
 * @param expiryMillisTrans Expiry time including possible voucher extensions.
 * @param subscriptionStateTrans Transient subscription state.
 * @param refundedLoCoinMicros Refunded amount in micro-coins.
 */
data class SubscriptionParams(

    /** StorePurchase product ID */
    var productId: String,

    /** External subscription ID */
    var externalSubsId: String,

    /** StorePurchase time (millis since epoch) */
    var startMillis: Long,

    /** Original expiry time */
    var expiryMillisOriginal: Long,

    /** Expiry time including possible voucher extensions */
    var expiryMillisTrans: Long,

    /**
     * Transient subscription state.
     */
    var subscriptionStateTrans: SubscriptionState,

    /**
     * Refunded amount in micro-coins.
     */
    var refundedLoCoinMicros: Long,

)
