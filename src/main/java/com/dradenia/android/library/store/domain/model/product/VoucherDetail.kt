/*
 * Voucher data: code, name, type, coin amount, and an optional premium product definition.
 */
package com.dradenia.android.library.store.domain.model.product

data class VoucherDetail(
    val voucherCode: String,
    val name: String,
    val type: String,
    val loCoins: Float,
    val premiumItem: ProductDefinition?
)
