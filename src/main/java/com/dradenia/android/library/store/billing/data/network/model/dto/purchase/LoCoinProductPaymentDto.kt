/*
 * Immutable holder for a LoCoin product payment; all four fields are non-null strings.
 */
package com.dradenia.android.library.store.billing.data.network.model.dto.purchase

data class LoCoinProductPaymentDto(
        val productId: String,
        val payload: String,
        val paymentId: String,
        val acknowledgeState: String
)
