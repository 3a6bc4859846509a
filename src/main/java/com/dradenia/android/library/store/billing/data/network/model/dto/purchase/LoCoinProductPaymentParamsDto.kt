/*
 * Module-internal value pairing a product ID with a payload string.
 */
package com.dradenia.android.library.store.billing.data.network.model.dto.purchase

internal data class LoCoinProductPaymentParamsDto(
        val productId: String,
        val payload: String
)
