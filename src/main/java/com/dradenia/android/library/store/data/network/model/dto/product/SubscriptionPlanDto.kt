package com.dradenia.android.library.store.data.network.model.dto.product

/**
 * Enum entity represents possible subscription plans.
 */
enum class SubscriptionPlanDto {

    /**
     * Do not have or info about access level.
     */
    NONE,

    /**
     * Locus Map Silver subscription.
     */
    LOCUS_MAP_SILVER,

    /**
     * Locus Map Gold subscription.
     */
    LOCUS_MAP_GOLD,

    /**
     * Locus GIS Premium subscription.
     */
    LOCUS_GIS_PREMIUM
}
