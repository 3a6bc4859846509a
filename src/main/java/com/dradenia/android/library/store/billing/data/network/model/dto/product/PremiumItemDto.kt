/*
 * Only productId is required; the other fields default to UNDEFINED, NONE, a period of -1, no
 * trial and purchasable.
 */
package com.dradenia.android.library.store.billing.data.network.model.dto.product

data class PremiumItemDto(
    val productId: String,
    val subscriptionSource: SubscriptionSourceDto = SubscriptionSourceDto.UNDEFINED,
    val subscriptionPlan: SubscriptionPlanDto = SubscriptionPlanDto.NONE,
    val subscriptionPeriod: Int = -1,
    val hasTrial: Boolean = false,
    val purchaseAble: Boolean = true,
)
