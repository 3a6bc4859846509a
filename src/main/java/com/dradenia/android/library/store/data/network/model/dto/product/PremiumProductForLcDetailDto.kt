/*
 * Plain data holder: a premium product's id, texts and Float locoins amount.
 */
package com.dradenia.android.library.store.data.network.model.dto.product

data class PremiumProductForLcDetailDto(
    val productId: String,
    val name: String,
    val description: String,
    val locoins: Float,
)
