package com.dradenia.android.library.store.billing.data.network.model.dto.purchase

/**
 * Transition item between original (renewed) subscription and
 * the newly one.
 */
data class SubscriptionTransitionParamsDto(
        val productId: String,
        val externalSubsId: String,
        var startMillis: Long,
        var expiryMillisOriginal: Long,
        var expiryMillisTrans: Long,
        var subscriptionStateTrans: Int = PremiumSubsStateDto.UNDEFINED.code,
        var refundedLoCoinMicros: Long
) {}
