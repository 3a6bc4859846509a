/*
 * Lists the subscription plans; NONE is PremiumItemDto's default plan.
 */
package com.dradenia.android.library.store.billing.data.network.model.dto.product

enum class SubscriptionPlanDto {
    NONE,
    LOCUS_MAP_SILVER,
    LOCUS_MAP_GOLD,
    LOCUS_GIS_PREMIUM
}
