/*
 * Plain data holder pairing an item's sku with its name.
 */
package com.dradenia.android.library.store.data.network.model.dto.product

data class InAppLoCoinItemDto(
    val sku: String,
    val name: String,
)
