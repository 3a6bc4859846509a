/*
 * Module-internal value bundling payload, voucher code and package name strings.
 */
package com.dradenia.android.library.store.billing.data.network.model.dto.purchase

internal data class RedeemVoucherParamsDto(
        val payload: String,
        val voucherCode: String,
        val packageName: String
)
