/*
 * Immutable description of a store product, with defaults for plan, time period and purchasable
 * flag, plus an icon derived from its id.
 */
package com.dradenia.android.library.store.domain.model.product

import weltatra.android.locus.R

data class ProductDefinition(
    val productId: String,
    val type: ProductType,
    val source: ProductSource,
    val subscriptionPlan: SubscriptionPlan = SubscriptionPlan.NONE,
    val timePeriod: TimePeriod = TimePeriod.NOT_DEFINED,
    val purchasable: Boolean = true
) {

    val icon: Int get() {
        return when {
            // Ids with the locoins prefix get the coin icon, and every other id gets the store
            // icon.
            productId.startsWith("com.dradenia.locus.locoins.") -> R.drawable.ic_locoin_bw
            else -> R.drawable.ic_store
        }
    }

}
