/*
 * Request body that names the single product to prepare a purchase for.
 */
package com.dradenia.android.library.store.billing.data.network.model.request

data class PrePurchaseRequestParams (
        val productId: String
)
