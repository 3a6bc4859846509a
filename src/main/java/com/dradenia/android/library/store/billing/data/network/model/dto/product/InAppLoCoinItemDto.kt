/*
 * Pairs a sku with a name; neither field has a default.
 */
package com.dradenia.android.library.store.billing.data.network.model.dto.product

data class InAppLoCoinItemDto(
    val sku: String,
    val name: String,
)
