/*
 * Immutable premium subscription snapshot whose time fields are Long milliseconds and whose plan
 * and source reuse product DTOs.
 */
package com.dradenia.android.library.store.billing.data.network.model.dto.purchase

import com.dradenia.android.library.store.billing.data.network.model.dto.product.SubscriptionPlanDto
import com.dradenia.android.library.store.billing.data.network.model.dto.product.SubscriptionSourceDto

/**
 * subscriptionState is a raw code; PremiumSubsStateDto.fromCode maps it, giving UNDEFINED for
 * unknown values.
 */
data class PremiumSubscriptionDto(
        val appType: Int,
        val autoRenewing: Boolean,
        val autoResumeTimeMillis: Long,
        val dsKey: String,
        val expiryTimeMillis: Long,
        val productId: String,
        val startTimeMillis: Long,
        val subscriptionPlan: SubscriptionPlanDto,
        val subscriptionSource: SubscriptionSourceDto,
        val subscriptionState: Int
)
