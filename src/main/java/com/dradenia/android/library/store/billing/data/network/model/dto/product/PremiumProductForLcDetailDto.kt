/*
 * Carries a productId, name, description and Float locoins value, all required.
 */
package com.dradenia.android.library.store.billing.data.network.model.dto.product

data class PremiumProductForLcDetailDto(
    val productId: String,
    val name: String,
    val description: String,
    val locoins: Float,
)
