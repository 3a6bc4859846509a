package com.dradenia.android.library.store.billing.data.network.model.dto.purchase

/**
 * Wrapper to transport subscription information to store.
 */
data class SubsPurchaseParamsDto(
        val payload: String,
        val productId: String,
        val subsPurchaseUniqueId: String,
        val packageName: String
)
