/*
 * Data holder for a premium item; every field except productId has a default, applied when no
 * value is passed.
 */
package com.dradenia.android.library.store.data.network.model.dto.product

data class PremiumItemDto(
    val productId: String,
    val subscriptionSource: SubscriptionSourceDto = SubscriptionSourceDto.UNDEFINED,
    val subscriptionPlan: SubscriptionPlanDto = SubscriptionPlanDto.NONE,
    val subscriptionPeriod: Int = -1,
    val purchaseAble: Boolean = true,
)
